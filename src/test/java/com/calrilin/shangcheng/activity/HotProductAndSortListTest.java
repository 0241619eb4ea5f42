/*
 * Opens HotProductActivity and SortListActivity directly by Intent and checks that they list the
 * backend's products and categories. In the hot list, the search button opens a search screen for
 * a result. Typing a keyword and pressing Enter finishes that screen, and its result is handed
 * back by hand, so the list narrows to the matching products and the keyword shows.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.sync.FreshInstall;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Hot products and the sort list: nothing in the app opens these screens; they open by their Intents. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HotProductAndSortListTest {
    @Rule
    public final TestRule fresh = FreshInstall.rule();

    @Before
    public void startBackend() {
        Backend.start();
    }

    @Test
    public void hotProductsListTheStandInsAndNarrowToAKeywordFromTheirSearch() {
        HotProductActivity hot = Screens.start(HotProductActivity.class);
        Rows.awaitShown(hot, "美孚1号 全合成机油 5W-30 4L", "NGK 铱金火花塞 ILZKR7B11", "博世风翼雨刮片 24/18");
        Screens.click(hot, R.id.search_btn);
        // The started Intent is captured first, because receiveResult must be given the very
        // Intent that the result answers.
        Intent asked = shadowOf(hot).peekNextStartedActivityForResult().intent;
        Activity search = Screens.next(hot);
        EditText input = search.findViewById(R.id.search_et);
        input.setText("机油");
        // Pressing Enter on the field submits the keyword, and the search screen must then be
        // finishing with its result.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(true, search.isFinishing());
        shadowOf(hot).receiveResult(asked, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The spark plug row disappearing shows that the filtered list has replaced the full one;
        // only then are the keyword and both oil products expected.
        Wait.until(() -> !Rows.shows(hot, "NGK 铱金火花塞 ILZKR7B11"));
        Rows.awaitShown(hot, "机油", "美孚1号 全合成机油 5W-30 4L", "壳牌超凡喜力 全合成机油 0W-20 4L");
    }

    @Test
    public void theCategoryNavigationListsTheStandInsCategories() {
        SortListActivity sorts = Screens.start(SortListActivity.class);
        Rows.awaitShown(sorts, "滤清器", "机油滤清器", "空调滤清器", "刹车片", "前刹车片", "雨刮", "雨刮片");
    }
}
