/*
 * Builds a JUnit rule that calls reset before and after each test. reset uses reflection to set
 * the private static instance fields of UserPrefs and the three sync classes to null, and likewise
 * the three DAO table caches. It also empties the two child-cache maps in place.
 */
package com.calrilin.shangcheng.sync;

import com.calrilin.shangcheng.db.BrandDao;
import com.calrilin.shangcheng.db.CategoryDao;
import com.calrilin.shangcheng.db.ItemDescDao;
import com.calrilin.shangcheng.db.UserPrefs;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric keeps the app's static fields from one test to the next: this drops the singletons and
 * table caches that a freshly started process would not have (prefs with the logged-in user, syncs, DAO
 * caches), before a test and after it, so no test leaves its user or tables to the next.
 */
public final class FreshInstall {
    private FreshInstall() {
    }

    public static TestRule rule() {
        return new ExternalResource() {
            @Override
            protected void before() {
                reset();
            }

            @Override
            protected void after() {
                reset();
            }
        };
    }

    private static void reset() {
        try {
            // Each class must declare a static field named exactly instance; a renamed field makes
            // every test using the rule fail.
            for (Class<?> c : new Class<?>[]{UserPrefs.class, CategorySync.class, BrandSync.class, ItemDescSync.class}) {
                set(c, "instance");
            }
            set(CategoryDao.class, "categoryCache");
            set(BrandDao.class, "brandCache");
            set(ItemDescDao.class, "itemDescCache");
            // The child caches are cleared rather than set to null, so these fields stay non-null
            // maps.
            for (Class<?> c : new Class<?>[]{CategoryDao.class, ItemDescDao.class}) {
                Field f = c.getDeclaredField("childCache");
                f.setAccessible(true);
                ((Map<?, ?>) f.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    private static void set(Class<?> c, String name) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // The null target works only for static fields; on an instance field set throws.
        f.set(null, null);
    }
}
