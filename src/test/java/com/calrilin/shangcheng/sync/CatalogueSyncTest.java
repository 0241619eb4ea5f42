/*
 * Checks the category, brand and wear-part syncs against a running Backend. Each test seeds one
 * row through LocalStore, runs syncIfStale, and compares the rows before and after, reading them
 * either from the database file itself or through LocalStore. FreshInstall clears the cached
 * singletons and tables around every test.
 */
package com.calrilin.shangcheng.sync;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.Brand;
import com.calrilin.shangcheng.bean.Category;
import com.calrilin.shangcheng.bean.ItemDesc;
import com.calrilin.shangcheng.db.LocalStore;
import com.calrilin.shangcheng.db.UserPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A sync runs when the last one is unset or more than two days old, and replaces the whole table, which the next load reads. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueSyncTest {
    @Rule
    public final TestRule fresh = FreshInstall.rule();

    @Before
    public void freshStart() {
        Backend.start();
    }

    private static String categories() {
        // The database file is opened read-only, so the check sees what was written to disk and
        // not any cache in LocalStore or the DAOs.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(App.getInstance().getDatabasePath("calrilin_v1.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        StringBuilder names = new StringBuilder();
        try (Cursor c = db.rawQuery("SELECT catdec FROM Category_table ORDER BY ID", null)) {
            while (c.moveToNext()) {
                names.append(c.getString(0)).append(' ');
            }
        } finally {
            db.close();
        }
        // Names come back joined by spaces in ID order; trim drops the trailing space.
        return names.toString().trim();
    }

    @Test
    public void aSyncYoungerThanTwoDaysSendsNothingAnOlderOneReplacesTheTable() {
        Category left = new Category();
        left.catid = "old";
        left.parentid = "0";
        left.catdec = "旧分类";
        LocalStore store = App.getInstance().getDataStore();
        store.saveCategories(Collections.singletonList(left));
        assertEquals("旧分类", store.loadCategories().get(0).catdec);
        UserPrefs prefs = UserPrefs.getInstance();
        long now = System.currentTimeMillis();

        // One day old is younger than the two-day limit, so nothing may be fetched and the stored
        // sync time must stay as set.
        prefs.setCategorySyncTime(now - DateUtils.DAY_IN_MILLIS);
        CategorySync.getInstance().syncIfStale();
        // Nothing signals that no sync ran, so the test waits a fixed second; a sync started by
        // mistake would have time to change the table.
        long settled = System.currentTimeMillis() + 1000;
        Wait.until(() -> System.currentTimeMillis() > settled);
        assertEquals("旧分类", categories());
        assertEquals(now - DateUtils.DAY_IN_MILLIS, prefs.getCategorySyncTime());

        // Three days old is stale, so the sync runs. It counts as done once it stores a sync time
        // at or after now.
        prefs.setCategorySyncTime(now - 3 * DateUtils.DAY_IN_MILLIS);
        CategorySync.getInstance().syncIfStale();
        Wait.until(() -> prefs.getCategorySyncTime() >= now);
        String names = categories();
        // The Backend's catalogue gives 20 names. They start with 发动机系统, not 旧分类, which shows the
        // old row was replaced rather than kept.
        assertEquals(20, names.split(" ").length);
        assertEquals(true, names.startsWith("发动机系统 滤清器 机油滤清器"));
        // loadCategories now returns the new first row, so it read the table afresh.
        assertEquals("发动机系统", store.loadCategories().get(0).catdec);
    }

    @Test
    public void brandsAndWearPartsLoadedBeforeASyncAreReadAfreshAfterIt() {
        LocalStore store = App.getInstance().getDataStore();
        Brand brand = new Brand();
        brand.pubid = "old";
        brand.parentid = "0";
        brand.pubdesc = "旧品牌";
        store.saveBrands(Collections.singletonList(brand));
        ItemDesc part = new ItemDesc();
        part.catid = "old";
        part.parentid = "0";
        part.catdesc = "旧易损件";
        store.saveItemDescs(Collections.singletonList(part));
        assertEquals("旧品牌", store.loadBrands().get(0).pubdesc);
        assertEquals("旧易损件", store.loadItemDescs().get(0).catdesc);

        BrandSync.getInstance().syncIfStale();
        ItemDescSync.getInstance().syncIfStale();
        // Each sync records a time above zero when it finishes, which is what this wait watches
        // for both.
        Wait.until(() -> UserPrefs.getInstance().getBrandSyncTime() > 0 && UserPrefs.getInstance().getItemDescSyncTime() > 0);
        assertEquals("ATE", store.loadBrands().get(0).pubdesc);
        assertEquals("常用易损件", store.loadItemDescs().get(0).catdesc);
    }
}
