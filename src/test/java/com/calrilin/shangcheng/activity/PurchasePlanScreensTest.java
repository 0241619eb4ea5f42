/*
 * One long Robolectric test walks the purchase plan, my purchase plan, purchase manager, stock and
 * service screens. At each step it checks the row count of a list and that tapping rows and
 * buttons opens the expected next screen. The helpers find the first ListView under a view and tap
 * its first data row, or a view inside that row. They also bind one hand-made item to a list's
 * adapter and read the texts of the row it draws. Tabbed screens are reached through their
 * ViewPager: the tab is selected and the looper idled before the page's view is read.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.activity.fragment.CommodityDetailFragment;
import com.calrilin.shangcheng.activity.fragment.PurchaseFragment;
import com.calrilin.shangcheng.activity.fragment.ServiceFragment;
import com.calrilin.shangcheng.activity.fragment.WebViewSimpleFragment;
import com.calrilin.shangcheng.bean.MeMineUndoModels;
import com.calrilin.shangcheng.bean.ProductModels;
import com.quanenix.lib.adapter.BaseListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchasePlanScreensTest {

    /**
     * Depth-first search that returns the first ListView at or below v, or null. An earlier
     * child's ListView wins over a later sibling's. For a plain view the loop condition fails at
     * once, so no cast is attempted.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** The rows the screen's (first) list shows. */
    private static int rows(View root) {
        // Header and footer views count as items of a ListView, so they are subtracted. For
        // example, 4 items with one header give 3 rows. root must contain a ListView.
        ListView l = list(root);
        return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Taps the first row of the list under root (or the view id inside it) and opens what it starts. */
    private static Activity tapRow(Activity from, View root, int id) {
        ListView l = list(root);
        // getChildAt indexes the visible children, so the first data row is the child right after
        // the headers while the list shows its top.
        View row = l.getChildAt(l.getHeaderViewsCount());
        // An id of 0 taps the row itself as an item click at its list position. Any other id
        // clicks that view inside the row, such as a button.
        if (id == 0) {
            l.performItemClick(row, l.getHeaderViewsCount(), 0);
        } else {
            row.findViewById(id).performClick();
        }
        return Screens.next(from);
    }

    private static Activity tap(Activity from, int id) {
        Screens.click(from, id);
        return Screens.next(from);
    }

    /** The tab's page, shown as the user would by selecting it. */
    private static View page(Activity host, int tab) {
        ViewPager pager = host.findViewById(R.id.me_purchase_plan_vp);
        // The two tabbed screens name their pager differently, so the second id is tried when the
        // first is absent.
        pager = pager != null ? pager : (ViewPager) host.findViewById(R.id.me_mine_purchase_plan_vp);
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        // getItem must return the fragment the pager shows, because that fragment's view is read.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /** The texts of the row the list under root draws for item. */
    @SuppressWarnings("unchecked")
    private static List<String> row(View root, Object item) {
        ListAdapter adapter = list(root).getAdapter();
        // A list with headers or footers wraps the app's adapter in a HeaderViewListAdapter, which
        // is unwrapped to reach the BaseListAdapter.
        adapter = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        ((BaseListAdapter<Object>) adapter).setData(List.of(item));
        // Asking for position 0 with no view to recycle makes the adapter build a fresh row for
        // the single item.
        return Screens.texts(adapter.getView(0, null, list(root)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void eachScreenOfThePurchasePlansStockAndRankingOpens() {
        MePurchasePlanActivity plans = Screens.start(MePurchasePlanActivity.class);
        // The status text expected on the detail screen for tabs 0, 1 and 2, in order.
        String[] status = {"发起中", "执行中", "已完成"};
        // the launched plans mix three row types: scrolled through in a short list, each row gets a row of its type
        ListView launched = list(page(plans, 0));
        // Lays the list out at 1080 by 100 pixels so only a few rows fit. The 100 scrolls of 40
        // pixels then move past every row, recycling views between rows of different types.
        launched.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        launched.layout(0, 0, 1080, 100);
        for (int i = 0; i < 100; i++) {
            launched.scrollListBy(40);
        }
        // The last visible position equals count minus one only if scrolling reached the end
        // without the adapter failing.
        assertEquals(launched.getCount() - 1, launched.getLastVisiblePosition());
        for (int t = 0; t < 3; t++) {
            View page = page(plans, t);
            assertEquals(3, rows(page));
            Activity detail = tapRow(plans, page, 0);
            assertEquals(status[t], text(detail, R.id.status_tv));
            // Only the launching tab's detail shows the bottom bar, and only the executing tab's
            // detail shows the execute bar. For example, t = 1 expects bottom_rl GONE and
            // bottom_execute_rl VISIBLE.
            assertEquals(t == 0 ? View.VISIBLE : View.GONE, detail.findViewById(R.id.bottom_rl).getVisibility());
            assertEquals(t == 1 ? View.VISIBLE : View.GONE, detail.findViewById(R.id.bottom_execute_rl).getVisibility());
            assertEquals(2, rows(detail.findViewById(R.id.listView)));
            if (t == 0) {
                // Only the launching detail has the involved list and the update screen. In the
                // update list, the first row's update button must open
                // MePurchaseUpdateProductActivity.
                Activity involved = tap(detail, R.id.launch_detail_involved_detail_txt);
                assertEquals(2, rows(involved.findViewById(R.id.listView)));
                Activity update = tap(detail, R.id.launch_detail_update_plan_txt);
                assertEquals(MePurchaseUpdateProductActivity.class,
                        tapRow(update, update.findViewById(R.id.listView), R.id.update_detail_update_txt).getClass());
                // Each field gets a distinct value, so finding every value in the drawn row shows
                // that the adapter maps every field.
                ProductModels product = new ProductModels();
                product.productName = "博世前刹车片";
                product.unitPrice = "320.00";
                product.number = "50";
                product.model = "0 986 AB1 234";
                product.spec = "前轮";
                product.MaxCollectionNo = "100";
                product.MinCollectionNo = "10";
                product.MaxInvolvedNo = "30";
                product.MinInvolvedNo = "3";
                // containsAll checks that each value is present but not the order or which view
                // shows it.
                assertTrue(row(update.findViewById(R.id.listView), product).containsAll(
                        List.of("博世前刹车片", "320.00", "50", "0 986 AB1 234", "前轮", "100", "10", "30", "3")));
            } else if (t == 1) {
                assertEquals(ShipDetailActivity.class, tap(detail, R.id.launch_detail_send_product_txt).getClass());
            }
        }

        MeMinePurchasePlanActivity mine = Screens.start(MeMinePurchasePlanActivity.class);
        // The detail screen expected for each of the three tabs of my purchase plan, in tab order.
        Class<?>[] mineDetails = {MeMinePurchaseLaunchDetailActivity.class, MeMinePurchaseExecutingDetailActivity.class, MeMinePurchaseCompeleteDetailActivity.class};
        MeMineUndoModels plan = new MeMineUndoModels();
        plan.productName = "博世前刹车片";
        plan.unitPrice = "320.00";
        plan.number = "50";
        plan.model = "0 986 AB1 234";
        plan.spec = "前轮";
        plan.Thenumber = "12";
        plan.effcTime = "2024-12-31";
        plan.Buycount = "4";
        plan.Total = "1280.00";
        for (int t = 0; t < 3; t++) {
            assertEquals(mineDetails[t], tapRow(mine, page(mine, t), 0).getClass());
            // page(mine, t) is selected again before binding the plan, so the row is drawn by the
            // same tab's list that was just tapped.
            assertTrue(row(page(mine, t), plan).containsAll(List.of("博世前刹车片", "320.00", "50", "0 986 AB1 234", "前轮", "12", "2024-12-31", "4", "1280.00")));
        }

        PurchaseManagerActivity manager = Screens.start(PurchaseManagerActivity.class);
        // The released tab lists 8 rows. Its first row opens a release detail whose join button
        // opens an 8-row quote list and whose modify button opens ModifyProductActivity.
        View released = page(manager, 0);
        assertEquals(8, rows(released));
        Activity release = tapRow(manager, released, 0);
        Activity quotes = tap(release, R.id.join_car_btn);
        assertEquals(8, rows(quotes.findViewById(R.id.listView)));
        assertEquals(ModifyProductActivity.class, tap(release, R.id.modify_btn).getClass());
        View joined = page(manager, 1);
        // On the joined tab the row's comment_order_tv, not the row itself, opens the
        // participation detail.
        Activity participate = tapRow(manager, joined, R.id.comment_order_tv);
        assertEquals(ModifyProductActivity.class, tap(participate, R.id.update_price_btn).getClass());

        StockActivity stock = Screens.start(StockActivity.class);
        assertEquals(8, rows(stock.findViewById(R.id.listView)));
        // The first stock row opens the product detail. Separately, the look_buy_btn inside that
        // row opens the buyers list, whose ship button opens ShipDetailActivity.
        Activity product = tapRow(stock, stock.findViewById(R.id.listView), 0);
        assertEquals(ProductNeedDetailActivity.class, tap(product, R.id.join_car_btn).getClass());
        assertEquals(ModifyProductActivity.class, tap(product, R.id.modify_btn).getClass());
        Activity buyers = tapRow(stock, stock.findViewById(R.id.listView), R.id.look_buy_btn);
        assertEquals(ShipDetailActivity.class, tapRow(buyers, buyers.findViewById(R.id.listView), R.id.ship_btn).getClass());

        // A plain FragmentActivity hosts the fragments. commitNow adds each one at once, so its
        // view exists before the lookups below. All of them stay attached to the content view, so
        // ids are searched across all of them.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (Fragment f : new Fragment[]{new PurchaseFragment(), new CommodityDetailFragment(), new ServiceFragment()}) {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        }
        WebViewSimpleFragment web = WebViewSimpleFragment.newInstance("http://127.0.0.1/plan/detail.html");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, web).commitNow();
        // The URL given to newInstance must be the one its WebView loaded.
        assertEquals("http://127.0.0.1/plan/detail.html", shadowOf(web.getWebView()).getLastLoadedUrl());
        Screens.click(host, R.id.chat_tv); // the chat kit opens ChatActivity with the fixed agent
        assertEquals("8a7b6ee254cc62180154ce3175a80004", shadowOf(host).getNextStartedActivity().getData().getQueryParameter("targetId"));
        // The ranking opened from the service fragment lists 8 rows, and its first row opens a
        // company screen with its own 8-row list.
        Activity ranking = tap(host, R.id.service_center_ranking_tv);
        assertEquals(8, rows(ranking.findViewById(R.id.listView)));
        Activity company = tapRow(ranking, ranking.findViewById(R.id.listView), 0);
        assertEquals(8, rows(company.findViewById(R.id.listView)));
    }
}
