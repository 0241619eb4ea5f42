/*
 * Stores item-description rows in itemdesc_table and answers lookups by parent id. It uses the
 * same two-level caching as the category store: a soft-referenced list of all rows and a
 * WeakHashMap of per-parent lists filtered from it. Unlike that store, insertItemDescs fills the
 * full cache with the list it just wrote instead of clearing it, so the first read after a save
 * does not query the database. queryItemDescs returns the children of parent id "0".
 */
package com.calrilin.shangcheng.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrilin.shangcheng.bean.ItemDesc;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.DebugLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class ItemDescDao extends SqliteLocalStore {

    protected ItemDescDao() {
        super(null);
    }

    /**
     * Holds every row. An empty list here still counts as a hit.
     */
    private static SoftReference<List<ItemDesc>> itemDescCache = null;
    /**
     * Maps a parent id to its filtered children. An entry may be dropped once its key string is
     * only weakly reachable, and is then rebuilt from itemDescCache.
     */
    private static WeakHashMap<String, List<ItemDesc>> childCache = new WeakHashMap<String, List<ItemDesc>>();

    /**
     * Replaces all rows in one transaction and ignores a null or empty list. After commit the
     * caller's own list becomes the full cache and childCache is emptied, so children are read from
     * the new rows.
     */
    public static void insertItemDescs(SQLiteDatabase db, List<ItemDesc> entities) {

        if (CollectionUtils.isEmpty(entities)) {
            return;
        }
        int count = entities.size();
        db.beginTransaction();
        clearItemDescs(db);
        for (int i = 0; i < count; i++) {
            ItemDesc entity = entities.get(i);
            ContentValues values = new ContentValues();
            // The bean field catdesc maps to the column catdec and ico maps to icon.
            // queryAllItemDescs reads them back under the same names.
            values.put("catdec", entity.catdesc);
            values.put("nodetype", entity.nodetype);
            values.put("parentid", entity.parentid);
            values.put("catid", entity.catid);
            values.put("stdcatid", entity.stdcatid);
            values.put("icon", entity.ico);
            db.insert("itemdesc_table", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        // The cache now shares the caller's list instance, so later changes the caller makes to
        // that list show up in query results without being written to the table.
        itemDescCache = new SoftReference<List<ItemDesc>>(entities);
        childCache.clear();
    }

    public static void clearItemDescs(SQLiteDatabase db) {
        db.delete("itemdesc_table", null, null);
    }

    public static List<ItemDesc> queryItemDescs(SQLiteDatabase db) {
        return queryChildItemDescs(db, "0");
    }

    private static List<ItemDesc> queryAllItemDescs(SQLiteDatabase db) {
        List<ItemDesc> results;
        // There is no emptiness check here, so an empty cached list is returned without a query.
        if (itemDescCache != null && itemDescCache.get() != null) {
            results = itemDescCache.get();
        } else {
            results = new ArrayList<ItemDesc>();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(" SELECT *  FROM itemdesc_table", null);
                while (cursor.moveToNext()) {
                    ItemDesc entity = new ItemDesc();
                    entity.catid = cursor.getString(cursor.getColumnIndex("catid"));
                    entity.catdesc = cursor.getString(cursor.getColumnIndex("catdec"));
                    entity.nodetype = cursor.getString(cursor.getColumnIndex("nodetype"));
                    entity.parentid = cursor.getString(cursor.getColumnIndex("parentid"));
                    entity.ico = cursor.getString(cursor.getColumnIndex("icon"));
                    entity.stdcatid = cursor.getString(cursor.getColumnIndex("stdcatid"));
                    results.add(entity);
                }
                itemDescCache = new SoftReference<List<ItemDesc>>(results);
            } catch (Exception e) {
                DebugLog.error(ItemDescDao.class, e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        return results;
    }

    public static List<ItemDesc> queryChildItemDescs(SQLiteDatabase db, String parentId) {
        List<ItemDesc> children;
        // An empty cached child list counts as a miss and is filtered again.
        if (childCache != null && childCache.get(parentId) != null && !CollectionUtils.isEmpty(childCache.get(parentId))) {
            children = childCache.get(parentId);
        } else {
            children = new ArrayList<ItemDesc>();
            try {
                List<ItemDesc> itemDescs = queryAllItemDescs(db);
                if (!CollectionUtils.isEmpty(itemDescs)) {
                    for (ItemDesc item : itemDescs) {
                        // Example: with rows whose parentid values are "0", "12" and "12",
                        // queryChildItemDescs(db, "12") returns the last two and caches them under
                        // "12". A null parentId throws here once rows exist, and the catch returns
                        // an empty list.
                        if (parentId.equals(item.parentid)) {
                            children.add(item);
                        }
                    }
                }
                childCache.put(parentId, children);
            } catch (Exception e) {
                DebugLog.error(ItemDescDao.class, e.getMessage());
            }
        }
        return children;
    }
}
