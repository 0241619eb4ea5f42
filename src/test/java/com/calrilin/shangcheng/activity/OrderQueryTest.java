/*
 * Tests the order search screen opened from the order list. The keyword tab and the date tab each
 * refuse an incomplete search with a prompt, and only then open a results screen. Both orders are
 * placed today with different products. A keyword that matches one product therefore finds only
 * that order, while a range from today to today finds both.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.activity.fragment.OrderQueryKeyFragment;
import com.calrilin.shangcheng.activity.fragment.OrderQueryTimeFragment;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Searching my orders by keyword and by dates. */
@RunWith(RobolectricTestRunner.class)
public class OrderQueryTest {

    @Before
    public void logIn() {
        Backend.start();
        Backend.logIn();
    }

    private static ListView results(OrderQueryActvity query) {
        // Every search opens a new screen. Its results are the refreshable ListView inside the
        // pull-to-refresh widget.
        return ((PullToRefreshListView) Screens.next(query).findViewById(R.id.listView)).getRefreshableView();
    }

    @Test
    public void ordersAreFoundByKeywordAndByDatesAndEachSearchAsksForWhatIsMissing() {
        String filter = Shop.order("p01", 1, "01"), plug = Shop.order("p04", 1, "01");
        OrderActivity orders = Screens.start(OrderActivity.class);
        Screens.click(orders, R.id.query_tv);
        OrderQueryActvity query = (OrderQueryActvity) Screens.next(orders);
        View key = Shop.tab(query, OrderQueryKeyFragment.class), time = Shop.tab(query, OrderQueryTimeFragment.class);

        Shop.click(key, R.id.query_tv);
        assertEquals("请输入您要查询的关键字", Shop.toast());
        ((EditText) key.findViewById(R.id.search_et)).setText("火花塞");
        Shop.click(key, R.id.query_tv);
        ListView found = results(query);
        // The keyword matches only the p04 order, so the p01 order has no row.
        Shop.row(found, Shop.number(plug));
        assertNull(Shop.find(found, Shop.number(filter)));

        Shop.click(time, R.id.query_tv);
        assertEquals("请选择您要查询的开始时间", Shop.toast());
        Shop.click(time, R.id.start_time_tv);
        // Accepting the date picker at its default sets today's date, checked next in the same
        // yyyy-MM-dd format.
        Shop.yes();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) time.findViewById(R.id.start_time_tv)).getText().toString());
        Shop.click(time, R.id.query_tv);
        assertEquals("请选择您要查询的结束时间", Shop.toast());
        Shop.click(time, R.id.end_time_tv);
        // The end date also defaults to today, so the range covers both orders placed in this
        // test.
        Shop.yes();
        Shop.click(time, R.id.query_tv);
        found = results(query);
        Shop.row(found, Shop.number(plug));
        assertNotNull(Shop.find(found, Shop.number(filter)));
    }
}
