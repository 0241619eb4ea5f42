/*
 * Checks two custom widgets on real screens. The ListViewEx in LogisticsInfoActivity lays out
 * every row. On MainActivity, the GridViewEx shows all hot products, while the banner ViewPager
 * pages on its own and opens the banner that is tapped. Time is moved on by idling Robolectric's
 * main looper, not by sleeping.
 */
package com.calrilin.shangcheng.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.activity.CommodityDetailActivity;
import com.calrilin.shangcheng.activity.LogisticsInfoActivity;
import com.calrilin.shangcheng.activity.MainActivity;
import com.calrilin.shangcheng.activity.WebActivity;
import com.calrilin.shangcheng.bean.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetsOnScreensTest {

    @Test
    public void listInsideAScrollViewShowsEveryRow() {
        LogisticsInfoActivity screen = Screens.start(LogisticsInfoActivity.class);
        // Idling runs the layout and any posted work, so the rows are attached before the children
        // are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A list only creates children for rows it lays out, so the count shows how many rows were
        // actually drawn.
        assertEquals(8, ((ListViewEx) screen.findViewById(R.id.listView)).getChildCount());
    }

    /** Home: every hot product shows in the header's grid; the banners page every 8 s and a tap opens the banner shown. */
    @Test
    public void homeBannersPageAndOpenTheTappedOneAndHotGridShowsAllRows() {
        Backend.start();
        MainActivity main = Screens.start(MainActivity.class);
        MainBannerView banners = (MainBannerView) main.findViewById(R.id.banner_pager);
        ViewPager pager = (ViewPager) banners.getChildAt(0);
        GridViewEx hots = (GridViewEx) main.findViewById(R.id.recycler_view);
        // The wait ends once the Backend's two banners and six hot products have reached their
        // adapters.
        Wait.until(() -> pager.getAdapter().getCount() == 2 && hots.getChildCount() == 6);

        shown(pager).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), open.getComponent().getClassName());
        // The first banner shown points to product p08, so tapping it starts
        // CommodityDetailActivity with that Banner as extra:key.
        assertEquals("p08", ((Banner) open.getSerializableExtra("extra:key")).prodid);

        // Eight seconds of looper time is one paging interval, which moves the pager from item 0
        // to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(1, pager.getCurrentItem());
        shown(pager).performClick();
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(true, open.getStringExtra("extra:url").endsWith("/share/act.html?artid=a1"));
    }

    private static View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager keeps neighbouring pages as children too. The page shown is the one whose
            // left edge sits at the current item times the pager width, for example at 1 × width
            // for item 1.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }
}
