package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 11-13: the catalogue screens fill from the sync and a choice opens the product list filtered by it. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueScreensTest {

    @Before
    public void freshStart() {
        Backend.start();
        Backend.logIn();
    }

    private static Activity fromHome(int button) {
        MainActivity main = Screens.start(MainActivity.class);
        Screens.click(main, button);
        return Screens.next(main);
    }

    @Test
    public void categories() {
        Activity categories = fromHome(R.id.all_rl);
        Rows.awaitShown(categories, "发动机系统", "制动系统", "滤清器", "点火系统");
        Rows.tap(categories, "制动系统");
        Rows.awaitShown(categories, "刹车片", "刹车盘");
        categories.findViewById(R.id.expandable_toggle_button).performClick();
        Rows.tap(categories, "前刹车片");
        Activity list = Screens.next(categories);
        Rows.awaitShown(list, "前刹车片", "博世前刹车片 0 986 AB1 234");
        assertEquals(false, Rows.shows(list, "美孚1号 全合成机油 5W-30 4L"));
    }
}
