/*
 * Implements LocalStore over one SQLite database, opened through DbOpenHelper when the object is
 * constructed. Each operation passes that database to a static method of the matching DAO class.
 * The DAOs extend this class to reach closeCursor, and their constructors pass a null context. The
 * search-tag calls catch and log any exception, while the other calls catch nothing themselves.
 */
package com.calrilin.shangcheng.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrilin.shangcheng.bean.Brand;
import com.calrilin.shangcheng.bean.Category;
import com.calrilin.shangcheng.bean.ItemDesc;
import com.calrilin.shangcheng.bean.PrivinceCode;
import com.calrilin.shangcheng.bean.SearchTag;
import com.quanenix.lib.utils.DebugLog;

import java.util.List;

public class SqliteLocalStore implements LocalStore {

    /**
     * Null until opening succeeds and null again after close(). It is passed to the DAOs as it is.
     */
    private SQLiteDatabase database;
    private DbOpenHelper helper;

    public SqliteLocalStore(Context context) {
        helper = new DbOpenHelper(context);
        openDatabase();
    }

    @Override
    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    private void openDatabase() {
        // Closing first means reopening never leaves an earlier handle open.
        close();
        try {
            // Failures are logged rather than thrown, so the store can still be constructed when
            // opening fails, leaving database null.
            database = helper.getWritableDatabase();
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void logException(Exception e) {
        DebugLog.error(SqliteLocalStore.class, e.toString());
    }

    protected static final void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void saveSearchTag(String keyword) {
        try {
            SearchTagDao.saveTag(database, keyword);
        } catch (Exception e) {
            DebugLog.error(SqliteLocalStore.class, e.toString());
        }
    }

    @Override
    public List<SearchTag> loadSearchTags() {
        // Stays null if the DAO throws, so callers get null on failure rather than an empty list.
        List<SearchTag> tags = null;
        try {
            tags = SearchTagDao.getTags(database);
        } catch (Exception e) {
            DebugLog.error(SqliteLocalStore.class, e.toString());
        }
        return tags;
    }

    @Override
    public void clearSearchTags() {
        try {
            SearchTagDao.clearTags(database);
        } catch (Exception e) {
            DebugLog.error(SqliteLocalStore.class, e.toString());
        }
    }

    @Override
    public List<PrivinceCode> loadPrivinceCodes() {
        return PrivinceCodeDao.getProvinces(database);
    }

    @Override
    public void savePrivinceCodes(List<PrivinceCode> privinceCodes) {
        PrivinceCodeDao.insertAll(database, privinceCodes);
    }

    @Override
    public void saveCategories(List<Category> categories) {
        CategoryDao.insertCategories(database, categories);
    }

    @Override
    public List<Category> loadCategories() {
        // Calls the top-level lookup, which returns the children of parent id "0".
        return CategoryDao.queryCategories(database);
    }

    @Override
    public List<Category> loadChildCategories(String parentId) {
        return CategoryDao.queryChildCategories(database, parentId);
    }

    @Override
    public void saveBrands(List<Brand> brands) {
        BrandDao.insertBrands(database, brands);
    }

    @Override
    public List<Brand> loadBrands() {
        return BrandDao.queryBrands(database);
    }

    @Override
    public void saveItemDescs(List<ItemDesc> itemDescs) {
        ItemDescDao.insertItemDescs(database, itemDescs);
    }

    @Override
    public List<ItemDesc> loadItemDescs() {
        return ItemDescDao.queryItemDescs(database);
    }

    @Override
    public List<ItemDesc> loadChildItemDescs(String parentId) {
        return ItemDescDao.queryChildItemDescs(database, parentId);
    }
}
