/*
 * Keeps the brand list in Brand_table and serves reads from a static soft-referenced copy.
 * insertBrands wipes and rewrites the table and then drops that copy. queryBrands returns the copy
 * when it holds at least one brand, and otherwise reads every row and caches the new list. The
 * cache is shared by all callers, and each cache hit hands out the same list instance.
 */
package com.calrilin.shangcheng.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrilin.shangcheng.bean.Brand;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.DebugLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class BrandDao extends SqliteLocalStore {
    /**
     * Cleared by insertBrands and refilled by queryBrands. The garbage collector may also clear
     * the referent under memory pressure, which only forces a fresh read.
     */
    private static SoftReference<List<Brand>> brandCache = null;

    protected BrandDao() {
        super(null);
    }

    /**
     * Replaces every row in one transaction. A null or empty list returns early and leaves the
     * table unchanged. brandCache is dropped, so the next query reads the new rows.
     */
    public static void insertBrands(SQLiteDatabase db, List<Brand> brands) {

        if (CollectionUtils.isEmpty(brands)) {
            return;
        }
        int count = brands.size();
        db.beginTransaction();
        // The delete runs inside the transaction, so the old rows are gone only once the new ones
        // commit with them.
        clearBrands(db);
        for (int i = 0; i < count; i++) {
            Brand entity = brands.get(i);
            ContentValues values = new ContentValues();
            values.put("parentid", entity.parentid);
            // The bean field pubdesc is stored under the column cartypedesc, and queryBrands maps
            // it back the same way.
            values.put("cartypedesc", entity.pubdesc);
            values.put("ico", entity.ico);
            values.put("pubid", entity.pubid);
            db.insert("Brand_table", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        brandCache = null;
    }

    public static void clearBrands(SQLiteDatabase db) {
        db.delete("Brand_table", null, null);
    }

    public static List<Brand> queryBrands(SQLiteDatabase db) {
        List<Brand> results;
        // An empty cached list counts as a miss, so an empty table is read again on every call.
        if (brandCache != null && brandCache.get() != null && !CollectionUtils.isEmpty(brandCache.get())) {
            results = brandCache.get();
        } else {
            results = new ArrayList<Brand>();
            Cursor cursor = null;
            try {

                cursor = db.rawQuery(" SELECT *  FROM Brand_table", null);
                while (cursor.moveToNext()) {
                    Brand entity = new Brand();
                    entity.parentid = cursor.getString(cursor.getColumnIndex("parentid"));
                    entity.pubid = cursor.getString(cursor.getColumnIndex("pubid"));
                    entity.ico = cursor.getString(cursor.getColumnIndex("ico"));
                    entity.pubdesc = cursor.getString(cursor.getColumnIndex("cartypedesc"));
                    results.add(entity);
                }
                brandCache = new SoftReference<List<Brand>>(results);
                // The finally block still runs after this return, so the cursor is closed on
                // success as well as on failure.
                return results;
            } catch (Exception e) {
                // After a failure the rows read so far are returned below without being cached.
                DebugLog.error(BrandDao.class, e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        return results;
    }
}
