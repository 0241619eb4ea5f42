/*
 * Walks the discover tab: it waits for the pager to load, switches through its three tabs by
 * clicking their labels, then opens the first promotion article and checks its title and HTML
 * body. On the article it likes once and posts a comment through the comments screen, then hands
 * that screen's result back so the comment count refreshes. Last, it likes again while the backend
 * is down and checks that the like count keeps the server's value.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FoundDetailActivityTest {

    /**
     * Reads the text of the TextView with this id as a plain String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void discoverListsOpenAnArticleToLikeAndComment() {
        Backend.start();
        Backend.logIn();
        MainActivity main = Screens.start(MainActivity.class);
        Screens.click(main, R.id.purchase_btn);
        ViewPager pager = main.findViewById(R.id.me_mine_purchase_plan_vp);
        // Waiting for the first article title ensures the pager has loaded before any tab is
        // clicked.
        Wait.until(() -> Screens.texts(pager).contains("春季保养节 机油套餐8折"));
        String[][] tabs = {{"资讯", "如何判断火花塞需要更换"}, {"公告", "五一假期配送安排"}, {"促销", "截止：2024-12-31"}};
        for (String[] tab : tabs) {
            // Tabs are found by their label among the touchable views, and every touchable
            // TextView carrying that label is clicked.
            for (View v : main.getWindow().getDecorView().getTouchables()) {
                if (v instanceof TextView && tab[0].equals(((TextView) v).getText().toString())) {
                    v.performClick();
                }
            }
            Wait.until(() -> Screens.texts(pager).contains(tab[1]));
            // Clicking tab i of the list selects pager page (i + 1) % 3: the first label selects
            // page 1, the second selects page 2, and the third selects page 0.
            assertEquals((java.util.Arrays.asList(tabs).indexOf(tab) + 1) % 3, pager.getCurrentItem());
        }
        // A ViewPager's child order need not follow page order, so page starts as child 0 and is
        // replaced by whichever child shows the promotion tab's text.
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            page = Screens.texts(pager.getChildAt(i)).contains(tabs[2][1]) ? pager.getChildAt(i) : page;
        }
        ListView promos = ((PullToRefreshListView) page.findViewById(R.id.listView)).getRefreshableView();
        // Header rows come first in the ListView, so adapter position first is the first article;
        // its child index is that position minus the first visible position.
        int first = promos.getHeaderViewsCount();
        promos.performItemClick(promos.getChildAt(first - promos.getFirstVisiblePosition()), first, 0);
        Activity detail = Screens.next(main);
        // bottom_rl becoming visible marks the article as loaded.
        Wait.until(() -> detail.findViewById(R.id.bottom_rl).getVisibility() == View.VISIBLE);
        assertEquals("春季保养节 机油套餐8折", text(detail, R.id.title_tv));
        // The shadow WebView returns the HTML last passed to loadDataWithBaseURL, which must be a
        // full document that wraps the article body.
        String html = shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<!DOCTYPE html>") && html.contains("<body><p>活动期间购买机油套餐享8折。</p></body>"));

        Screens.click(detail, R.id.record_txt);
        Wait.until(() -> text(detail, R.id.record_txt).equals("1"));

        Screens.click(detail, R.id.comment_tv);
        Activity comments = Screens.next(detail);
        // A visible no_content_tv means the comment list loaded with no entries.
        Wait.until(() -> comments.findViewById(R.id.no_content_tv).getVisibility() == View.VISIBLE);
        Screens.click(comments, R.id.submit_btn);
        // Submitting empty content is refused with a toast at once, without waiting on the
        // backend.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.content_et)).setText("活动很实惠");
        Screens.click(comments, R.id.submit_btn);
        Wait.until(() -> Screens.texts(comments.findViewById(R.id.listView)).contains("活动很实惠"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Robolectric does not pass results between activities by itself, so the comments screen's
        // result code is delivered to the article by hand; after that, the comment count must read
        // 1.
        shadowOf(detail).receiveResult(comments.getIntent(), shadowOf(comments).getResultCode(), null);
        Wait.until(() -> text(detail, R.id.comment_tv).equals("1"));
        assertEquals("1", text(detail, R.id.record_txt));

        // a like that fails leaves the count and the mark as the server has them
        Backend.down(() -> {
            // Backend.down runs this block with the backend unavailable; Wait.settled lets the
            // failed like request finish before the count is read.
            Screens.click(detail, R.id.record_txt);
            Wait.settled();
        });
        assertEquals("1", text(detail, R.id.record_txt));
    }
}
