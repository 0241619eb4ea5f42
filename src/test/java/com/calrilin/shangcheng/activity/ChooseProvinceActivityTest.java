/*
 * Checks the region chooser's navigation within one activity. Each tap replaces the list with the
 * next level's rows, and Back (the key or the title's back view) returns one level. The activity
 * finishes only when Back is pressed at the top level. A direct city such as Beijing goes from the
 * province straight to its districts. A second run picks a district and reads the province, city
 * and area parcels from the result intent.
 */
package com.calrilin.shangcheng.activity;

import static com.calrilin.shangcheng.activity.MeTabHelp.list;
import static com.calrilin.shangcheng.activity.MeTabHelp.rows;
import static com.calrilin.shangcheng.activity.MeTabHelp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.bean.ChooseProvince;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChooseProvinceActivityTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    /**
     * Waits until the rows are exactly these, in this order, because the list reloads
     * asynchronously. Extra rows or a different order keep it waiting until Wait times out.
     */
    private static void shows(ListView lv, String... rows) {
        Wait.until(() -> rows(lv).equals(Arrays.asList(rows)));
    }

    private static void back(Activity screen) {
        // A down event on its own is enough for the chooser to step back, and the assertions below
        // rely on that.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void drillsDownSkipsTheCityOfADirectCityAndStepsBackOneLevelAtATime() {
        Activity screen = Screens.start(ChooseProvinceActivity.class);
        ListView lv = list(screen);
        tap(lv, "中国");
        tap(lv, "广东省");
        shows(lv, "广东省广州市", "广东省深圳市");
        back(screen);
        shows(lv, "北京市", "上海市", "广东省");
        tap(lv, "北京市");
        shows(lv, "北京市朝阳区", "北京市海淀区");
        back(screen);
        shows(lv, "北京市", "上海市", "广东省");
        tap(lv, "广东省");
        tap(lv, "广东省深圳市");
        shows(lv, "广东省深圳市福田区", "广东省深圳市南山区");
        // The title's back control is found by its "返回" text, and clicking it must behave like the
        // Back key.
        ArrayList<View> titleBack = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(titleBack, "返回", View.FIND_VIEWS_WITH_TEXT);
        titleBack.get(0).performClick();
        shows(lv, "广东省广州市", "广东省深圳市");
        back(screen);
        shows(lv, "北京市", "上海市", "广东省");
        back(screen);
        shows(lv, "中国");
        // Reaching the top level must not finish the screen. Only a Back press while already at
        // the top does.
        assertFalse(screen.isFinishing());
        back(screen);
        assertTrue(screen.isFinishing());

        // A new activity instance, because the previous one has finished.
        screen = Screens.start(ChooseProvinceActivity.class);
        tap(list(screen), "中国");
        tap(list(screen), "北京市");
        tap(list(screen), "北京市海淀区");
        Intent picked = shadowOf(screen).getResultIntent();
        ChooseProvince province = picked.getParcelableExtra("province");
        ChooseProvince city = picked.getParcelableExtra("city");
        ChooseProvince area = picked.getParcelableExtra("area");
        // The city parcel carries the same code, 110000, as its province, because this direct city
        // has no separate city level. The area carries the district's own code.
        assertEquals("110000 110000 110108", province.provid + " " + city.provid + " " + area.provid);
    }
}
