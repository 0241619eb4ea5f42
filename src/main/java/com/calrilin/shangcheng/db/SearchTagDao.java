/*
 * Keeps a search history in SEARCH_INFO: saving a name stores it with the current time, listing
 * returns names newest first, and clearing deletes every row.
 */
package com.calrilin.shangcheng.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrilin.shangcheng.bean.SearchTag;

import java.util.ArrayList;
import java.util.List;

public class SearchTagDao extends SqliteLocalStore {

    public static void saveTag(SQLiteDatabase db, String tagName) {
        // Deleting the old row first means a repeated search keeps one row, which moves to the top
        // with a fresh CREATE_TIME.
        db.delete("SEARCH_INFO",
                "NAME = ? ",
                new String[]{tagName});

        ContentValues values = new ContentValues();
        values.put("NAME", tagName);
        values.put("CREATE_TIME", System.currentTimeMillis());

        db.replace("SEARCH_INFO", null, values);
    }

    public static List<SearchTag> getTags(SQLiteDatabase db) {
        Cursor cursor = null;

        // Query errors propagate to the caller, and the finally block still closes the cursor.
        try {
            List<SearchTag> result = new ArrayList<>();
            cursor = db.rawQuery(" SELECT * FROM SEARCH_INFO ORDER BY CREATE_TIME DESC ", null);
            while (cursor.moveToNext()) {
                SearchTag tag = new SearchTag();
                tag.tagName = cursor.getString(cursor.getColumnIndex("NAME"));

                result.add(tag);
            }
            return result;
        } finally {
            closeCursor(cursor);
        }
    }

    public static void clearTags(SQLiteDatabase db) {
        db.delete("SEARCH_INFO", null, null);
    }

    protected SearchTagDao() {
        super(null);
    }
}
