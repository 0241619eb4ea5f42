/*
 * Drives the search screen from the main screen's search button through Robolectric. openSearch
 * returns the screen once its default rows show, page finds the view of the keyword or VIN
 * fragment, and enter types into that page's search_et and fires the search action as the keyboard
 * would. Each test first starts the backend and logs in, then launches MainActivity, all under the
 * FreshInstall rule. The keyword test also hands the second search screen's result back to the
 * product list by hand, and expects the list to rerun its search.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.activity.fragment.SearchKeywordFragment;
import com.calrilin.shangcheng.activity.fragment.VINSearchFragment;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.sync.FreshInstall;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Keyword search with its history, VIN search with its result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchActivityTest {
    /**
     * The history checks expect exactly one saved tag after a single search, so stored search tags
     * must not carry over from earlier tests.
     */
    @Rule
    public final TestRule fresh = FreshInstall.rule();

    private MainActivity main;

    /**
     * Starts the backend and logs in before launching MainActivity, so the main screen each test
     * taps from is created already logged in.
     */
    @Before
    public void logIn() {
        Backend.start();
        Backend.logIn();
        main = Screens.start(MainActivity.class);
    }

    /**
     * Returns the search screen only once the rows 机油, 刹车片 and OC1196 show, so callers act on a
     * loaded screen.
     */
    private SearchActivity openSearch() {
        Screens.click(main, R.id.search_btn);
        SearchActivity search = (SearchActivity) Screens.next(main);
        Rows.awaitShown(search, "机油", "刹车片", "OC1196");
        return search;
    }

    /**
     * Returns the view of the first attached fragment that is an instance of page; fails with an
     * AssertionError naming the class when none is attached.
     */
    private static View page(SearchActivity search, Class<? extends Fragment> page) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(page);
    }

    /**
     * onEditorAction with IME_ACTION_SEARCH runs the editor's action listener as the keyboard's
     * search key would, so the fragment's own submit path is exercised.
     */
    private static void enter(View page, String text) {
        EditText input = page.findViewById(R.id.search_et);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordSearchOpensTheListKeepsItsHistoryUntilClearedAndAnswersTheListsSearchBar() {
        SearchActivity search = openSearch();
        View keywords = page(search, SearchKeywordFragment.class);
        // A blank keyword is refused with a toast and no screen starts, so Screens.next returns
        // null.
        enter(keywords, " ");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next(search));
        // A real keyword finishes the search screen and opens the result list showing the keyword
        // and its match.
        enter(keywords, "雨刮");
        assertTrue(search.isFinishing());
        Activity list = Screens.next(search);
        Rows.awaitShown(list, "雨刮", "博世风翼雨刮片 24/18");

        Screens.click(list, R.id.search_btn);
        // The reopened search is started for a result; its intent is kept so the answer can be
        // delivered back to the list below.
        Intent asked = shadowOf(list).peekNextStartedActivityForResult().intent;
        SearchActivity again = (SearchActivity) Screens.next(list);
        View history = page(again, SearchKeywordFragment.class);
        ListView rows = history.findViewById(R.id.listView);
        Rows.awaitShown(again, "历史搜索", "雨刮");
        assertEquals("雨刮", ((EditText) history.findViewById(R.id.search_et)).getText().toString());
        // One header row plus one history tag, hence 1 + 1.
        assertEquals(1 + 1, rows.getCount());
        history.findViewById(R.id.clear_btn).performClick();
        // Clearing leaves only the header row and empties the stored tags, which are checked
        // through the data store directly.
        assertEquals(1, rows.getCount());
        assertEquals(0, App.getInstance().getDataStore().loadSearchTags().size());
        enter(history, "机油");
        // Robolectric does not deliver results by itself, so the search screen's result intent is
        // handed to the list, which must then swap its wiper rows for the new keyword's products.
        shadowOf(list).receiveResult(asked, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        Wait.until(() -> Rows.shows(list, "美孚1号 全合成机油 5W-30 4L") && !Rows.shows(list, "博世风翼雨刮片 24/18"));
    }

    @Test
    public void vinSearchShowsTheCarAndItsProductsAndAnUnknownVinShowsNoContent() {
        SearchActivity search = openSearch();
        View vin = page(search, VINSearchFragment.class);
        // Seven characters is under the accepted 8 to 17, so only a toast appears and nothing
        // starts.
        enter(vin, "LFV2A21");
        assertEquals("请输入8 ~ 17位VIN编码", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next(search));
        enter(vin, "LFV2A21K8F3000001");
        Activity result = Screens.next(search);
        Rows.awaitShown(result, "车型:速腾 1.4T 2015款 自动舒适型", "发动机排量: 1.4T");
        // A known VIN's car screen opens that car's products from its search button.
        Screens.click(result, R.id.search);
        Rows.awaitShown(Screens.next(result), "博世前刹车片 0 986 AB1 234", "美孚1号 全合成机油 5W-30 4L");

        // An unknown VIN still opens a result screen, but it shows the empty message and hides the
        // search button.
        enter(vin, "LZZZZZZZZZ");
        Activity none = Screens.next(search);
        Rows.awaitShown(none, "暂无内容");
        assertEquals(View.GONE, none.findViewById(R.id.search).getVisibility());

        // This VIN resolves to a car that has no parts, so tapping car_btn toasts instead of
        // opening a list.
        enter(vin, "LHGFC1650G8000003");
        Activity noParts = Screens.next(search);
        Rows.awaitShown(noParts, "车型：本田");
        Screens.click(noParts, R.id.car_btn);
        assertEquals(" 没有找到VIN对应的配件信息", ShadowToast.getTextOfLatestToast());
    }

    /** 取消 closes the screen after a short delay; a screen the user has already left by then is left alone. */
    @Test
    public void cancelClosesTheSearchAndACancelOnAScreenAlreadyClosedDoesNothing() {
        SearchActivity search = openSearch();
        page(search, SearchKeywordFragment.class).findViewById(R.id.cancel_tv).performClick();
        // Cancel acts after a delay, so the main looper is advanced by a second before the screen
        // is expected to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(search.isFinishing());

        Screens.click(main, R.id.search_btn);
        // Built by hand from main's started intent so the screen can be backed out of and
        // destroyed before its delayed cancel fires.
        ActivityController<SearchActivity> left = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        page(left.get(), VINSearchFragment.class).findViewById(R.id.cancel_tv).performClick();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // The test passes only if running the pending cancel on the destroyed screen throws
        // nothing; there is no assertion after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
