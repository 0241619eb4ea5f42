/*
 * Opens the catalogue tab of MainActivity for a logged-in user and waits for its category, brand
 * and car-type rows from the backend. It then taps one car type and checks that the list it opens
 * shows that type's fitting products and leaves out one that does not fit. The h2000dp qualifier
 * runs it on a 2000dp-tall screen, giving the lists room to lay out their rows.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.sync.FreshInstall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The catalogue tab's recommendations from the stand-in; a hot car type opens the products that fit it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FindRecommendedFragmentTest {
    @Rule
    public final TestRule fresh = FreshInstall.rule();

    @Test
    public void recommendationsShowAndAHotCarTypeOpensItsProducts() {
        Backend.start();
        Backend.logIn();
        MainActivity main = Screens.start(MainActivity.class);
        Screens.click(main, R.id.server_btn);
        Rows.awaitShown(main, "机油滤清器", "前刹车片", "博世", "美孚", "速腾", "卡罗拉");
        Rows.tap(main, "卡罗拉");
        Activity list = Screens.next(main);
        Rows.awaitShown(list, "卡罗拉", "博世燃油滤清器 F 026 402", "布雷博后刹车片 P85 075");
        // A filter product that does not fit the tapped car type must be absent from the list.
        assertEquals(false, Rows.shows(list, "马勒机油滤清器 OC 1196"));
    }
}
