/*
 * Checks the home tab: the index loads its products, its notice and its banner rows, and a banner
 * opens the matching product detail. With the backend down, a new MainActivity still reaches the
 * same index from the cache. The second test pulls to refresh and then advances the main looper's
 * clock to show the notice line keeps turning afterwards. Each test begins from a fresh install
 * through the rule.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.sync.FreshInstall;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public final TestRule fresh = FreshInstall.rule();

    /**
     * True once the decor view shows two product names and a notice title and the list holds four
     * rows, 2 headers plus 2 image rows.
     */
    private static boolean showsIndex(MainActivity main) {
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.list_lv)).getRefreshableView();
        // the pull-to-refresh header and the screen's header, then one image row per hd article of the stand-in
        return Screens.texts(main.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "美孚1号 全合成机油 5W-30 4L", "NGK 铱金火花塞 ILZKR7B11", "五一假期配送安排")) && list.getCount() == 2 + 2;
    }

    @Test
    public void homeShowsTheIndexABannerOpensItsProductAndTheNextStartShowsTheCachedCopy() {
        Backend.start();
        MainActivity main = Screens.start(MainActivity.class);
        Wait.until(() -> showsIndex(main));
        // The banner holder keeps its ViewPager as child 0; clicking the first page opens
        // CommodityDetailActivity.
        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_pager)).getChildAt(0);
        banners.getChildAt(0).performClick();
        CommodityDetailActivity detail = (CommodityDetailActivity) Screens.next(main);
        Wait.until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("美孚1号 全合成机油 5W-30 4L"));

        // with the stand-in down, what shows comes from the cache
        Backend.down(() -> {
            // A MainActivity started while the backend is down must still reach the full index.
            MainActivity next = Screens.start(MainActivity.class);
            Wait.until(() -> showsIndex(next));
        });
    }

    @Test
    public void afterAPullToRefreshTheNoticesStillTurnOncePerInterval() {
        Backend.start();
        MainActivity main = Screens.start(MainActivity.class);
        Wait.until(() -> showsIndex(main));
        PullToRefreshListView pull = main.findViewById(R.id.list_lv);
        // Starts a refresh on the pull list; Wait.settled lets it finish before the notice text is
        // read.
        pull.setRefreshing(false);
        Wait.settled();
        TextView notice = main.findViewById(R.id.notice_tv);
        String shown = notice.getText().toString();
        // 1000 * 60 / 8 is 7500 ms of main-looper time, and within it the notice must move on from
        // the text shown before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 * 60 / 8));
        assertNotEquals(shown, notice.getText().toString());
    }
}
