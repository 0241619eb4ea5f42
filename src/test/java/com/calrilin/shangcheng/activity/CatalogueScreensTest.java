/*
 * Opens each catalogue screen (categories, wear parts, brands) from the home screen and waits for
 * its groups to load. It then drills down to one entry and checks that the product list opened
 * from it shows matching products and leaves out at least one that does not match. Every test
 * starts Backend and logs in before any activity exists, so the first requests are answered for a
 * logged-in user.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.sync.FreshInstall;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The catalogue screens fill from the sync and a choice opens the product list filtered by it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CatalogueScreensTest {
    @Rule
    public final TestRule fresh = FreshInstall.rule();

    @Before
    public void freshStart() {
        Backend.start();
        Backend.logIn();
    }

    /**
     * Each call starts a fresh MainActivity, so every test begins from the home screen. The
     * button's click must open exactly one new screen, which Screens.next returns.
     */
    private static Activity fromHome(int button) {
        MainActivity main = Screens.start(MainActivity.class);
        Screens.click(main, button);
        return Screens.next(main);
    }

    @Test
    public void categories() {
        Activity categories = fromHome(R.id.all_rl);
        Rows.awaitShown(categories, "发动机系统", "制动系统", "滤清器", "点火系统");
        // Tapping a group expands it in place, so the same activity then shows the group's
        // children.
        Rows.tap(categories, "制动系统");
        Rows.awaitShown(categories, "刹车片", "刹车盘");
        // findViewById returns the first toggle in the hierarchy. Clicking it opens the collapsed
        // section whose leaf rows are tapped next.
        categories.findViewById(R.id.expandable_toggle_button).performClick();
        Rows.tap(categories, "前刹车片");
        Activity list = Screens.next(categories);
        Rows.awaitShown(list, "前刹车片", "博世前刹车片 0 986 AB1 234");
        // A product from another category must not appear.
        assertEquals(false, Rows.shows(list, "美孚1号 全合成机油 5W-30 4L"));
    }

    @Test
    public void wearParts() {
        Activity parts = fromHome(R.id.vulnerable_rl);
        Rows.awaitShown(parts, "常用易损件", "油液与雨刮", "滤清器", "制动与点火");
        // As with categories, the leaf row sits inside an expandable section that has to be opened
        // first.
        parts.findViewById(R.id.expandable_toggle_button).performClick();
        Rows.tap(parts, "空气滤清器");
        Activity list = Screens.next(parts);
        Rows.awaitShown(list, "空气滤清器", "曼牌空气滤清器 C 27 192/1");
        assertEquals(false, Rows.shows(list, "马勒机油滤清器 OC 1196"));
    }

    @Test
    public void brands() {
        Activity brands = fromHome(R.id.hot_brand_rl);
        Rows.awaitShown(brands, "ATE", "马勒", "NGK");
        Rows.tap(brands, "博世");
        Activity list = Screens.next(brands);
        Rows.awaitShown(list, "博世", "博世燃油滤清器 F 026 402", "博世 DOT4 刹车油 1L");
        // A product from another brand must be left out.
        assertEquals(false, Rows.shows(list, "马勒机油滤清器 OC 1196"));
    }
}
