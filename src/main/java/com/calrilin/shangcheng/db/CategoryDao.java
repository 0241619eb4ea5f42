/*
 * Stores the category tree as flat rows in Category_table and answers lookups by parent id from
 * two static caches. queryAllCategories loads every row once into a soft-referenced list.
 * queryChildCategories filters that list by parentid and memoizes each result in a WeakHashMap
 * keyed by the parent id. queryCategories gives the top level, which is the children of parent id
 * "0". insertCategories rewrites the table and empties both caches, so reads stay current only if
 * writes go through it.
 */
package com.calrilin.shangcheng.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrilin.shangcheng.bean.Category;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.DebugLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class CategoryDao extends SqliteLocalStore {

    /**
     * Holds the full row list. Unlike the child cache, an empty list here counts as a hit, so an
     * empty table is read once until the referent is cleared or insertCategories runs.
     */
    private static SoftReference<List<Category>> categoryCache = null;
    /**
     * Maps a parent id to its filtered children. An entry can vanish once its key string is no
     * longer strongly reachable, and the list is then rebuilt from the full cache.
     */
    private static WeakHashMap<String, List<Category>> childCache = new WeakHashMap<String, List<Category>>();

    protected CategoryDao() {
        super(null);
    }

    /**
     * Deletes and reinserts all rows in one transaction. A null or empty list is ignored. Both
     * caches are dropped, so the next query reads the new rows.
     */
    public static void insertCategories(SQLiteDatabase db, List<Category> entities) {

        if (CollectionUtils.isEmpty(entities)) {
            return;
        }
        int count = entities.size();
        db.beginTransaction();
        clearCategories(db);
        for (int i = 0; i < count; i++) {
            Category entity = entities.get(i);
            ContentValues values = new ContentValues();
            values.put("catdec", entity.catdec);
            values.put("nodetype", entity.nodetype);
            values.put("parentid", entity.parentid);
            values.put("catid", entity.catid);
            // The bean field ico is stored in the column icon.
            values.put("icon", entity.ico);
            db.insert("Category_table", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        categoryCache = null;
        childCache.clear();
    }

    public static void clearCategories(SQLiteDatabase db) {
        db.delete("Category_table", null, null);
    }

    public static List<Category> queryCategories(SQLiteDatabase db) {
        // Example: rows whose parentid values are "0", "0" and "5" give two top-level categories
        // here.
        return queryChildCategories(db, "0");
    }

    private static List<Category> queryAllCategories(SQLiteDatabase db) {
        List<Category> results;
        if (categoryCache != null && categoryCache.get() != null) {
            results = categoryCache.get();
        } else {
            results = new ArrayList<Category>();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(" SELECT *  FROM Category_table", null);
                while (cursor.moveToNext()) {
                    Category entity = new Category();
                    entity.catid = cursor.getString(cursor.getColumnIndex("catid"));
                    entity.catdec = cursor.getString(cursor.getColumnIndex("catdec"));
                    entity.nodetype = cursor.getString(cursor.getColumnIndex("nodetype"));
                    entity.parentid = cursor.getString(cursor.getColumnIndex("parentid"));
                    entity.ico = cursor.getString(cursor.getColumnIndex("icon"));
                    results.add(entity);
                }
                categoryCache = new SoftReference<List<Category>>(results);
            } catch (Exception e) {
                DebugLog.error(CategoryDao.class, e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        return results;
    }

    public static List<Category> queryChildCategories(SQLiteDatabase db, String parentId) {
        List<Category> children;
        // Only a non-empty cached list counts as a hit, so a parent with no children is filtered
        // again on each call. A hit returns the same list instance that is stored in the map.
        if (childCache != null && childCache.get(parentId) != null && !CollectionUtils.isEmpty(childCache.get(parentId))) {
            children = childCache.get(parentId);
        } else {
            children = new ArrayList<Category>();
            try {
                List<Category> categories = queryAllCategories(db);
                if (!CollectionUtils.isEmpty(categories)) {
                    for (Category category : categories) {
                        // A null parentId throws NullPointerException here once at least one row
                        // exists. The catch below logs it and returns an empty list without
                        // caching it.
                        if (parentId.equals(category.parentid)) {
                            children.add(category);
                        }
                    }
                }
                childCache.put(parentId, children);
            } catch (Exception e) {
                DebugLog.error(CategoryDao.class, e.getMessage());
            }
        }
        return children;
    }
}
