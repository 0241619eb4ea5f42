/*
 * Static helpers read and write rows of PrivinceCode_table, each holding an id, type, name and
 * value. insertAll writes a batch in one transaction and drops the soft cache; loadAll returns the
 * cached list or queries and caches it; getProvinces filters loadAll's result by type. The cache
 * is a single static field shared by all callers and by any database passed in.
 */
package com.calrilin.shangcheng.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrilin.shangcheng.bean.PrivinceCode;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.DebugLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class PrivinceCodeDao extends SqliteLocalStore {

    /**
     * Holds the whole table once loadAll succeeds. The garbage collector may clear it under memory
     * pressure, and the next loadAll then queries again. insertAll drops it, so the next loadAll
     * reads the inserted rows too.
     */
    private static SoftReference<List<PrivinceCode>> cachedProvinces;

    public static void insertAll(SQLiteDatabase db, List<PrivinceCode> codes) {
        // A null or empty list does nothing, and the cache is kept.
        if (!CollectionUtils.isEmpty(codes)) {
            int size = codes.size();

            // One transaction around all inserts lets the batch commit together; db.insert reports
            // a failed row by returning -1 rather than throwing, so such rows are skipped while
            // the rest commit.
            db.beginTransaction();
            for (int i = 0; i < size; i++) {
                PrivinceCode code = codes.get(i);

                ContentValues values = new ContentValues();
                values.put("codeid", code.codeid);
                values.put("codetype", code.codetype);
                values.put("codename", code.codename);
                values.put("codevalue", code.codevalue);

                db.insert("PrivinceCode_table", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            cachedProvinces = null;
        }
    }

    /**
     * Keeps rows whose codetype is 1, in loadAll's order; e.g. types [1,2,1] keep the first and
     * third. The result is a new list, but its elements are the cached objects.
     */
    public static List<PrivinceCode> getProvinces(SQLiteDatabase db) {
        List<PrivinceCode> allProvinces = loadAll(db);

        List<PrivinceCode> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(allProvinces)) {
            int size = allProvinces.size();
            for (int i = 0; i < size; i++) {
                if (allProvinces.get(i).codetype == 1) {
                    result.add(allProvinces.get(i));
                }
            }
        }
        return result;
    }

    public static List<PrivinceCode> loadAll(SQLiteDatabase db) {
        // Returns the cached list itself, so a caller that changes it changes what later loadAll
        // calls return.
        if (cachedProvinces != null && cachedProvinces.get() != null) {
            return cachedProvinces.get();
        }

        List<PrivinceCode> result = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(" SELECT *  FROM PrivinceCode_table ", null);

            while (cursor.moveToNext()) {
                PrivinceCode code = new PrivinceCode();
                code.codeid = cursor.getString(cursor.getColumnIndex("codeid"));
                code.codename = cursor.getString(cursor.getColumnIndex("codename"));
                code.codetype = cursor.getInt(cursor.getColumnIndex("codetype"));
                code.codevalue = cursor.getString(cursor.getColumnIndex("codevalue"));

                result.add(code);
            }

            // Cached only after every row is read; on an exception the rows read so far are
            // returned uncached, so the next call queries again.
            cachedProvinces = new SoftReference<>(result);
        } catch (Exception e) {
            DebugLog.error(PrivinceCodeDao.class, e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * The static methods need no instance.
     */
    protected PrivinceCodeDao() {
        super(null);
    }
}
