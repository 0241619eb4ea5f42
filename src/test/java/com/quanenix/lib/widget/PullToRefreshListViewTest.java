/*
 * Loads the found_sale_promo layout into a bare activity and drives its PullToRefreshListView
 * through direct calls and synthetic touches. It counts refresh and last-item-visible callbacks in
 * the one-element arrays that the listeners update.
 */
package com.quanenix.lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.FoundContentAdapter;
import com.calrilin.shangcheng.bean.FoundContent;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The list screens (AnnounceFragment and the like) refresh on setRefreshing or a pull and load a page when the end shows. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
    private final int[] refreshes = new int[1], lastShown = new int[1];

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void touch(PullToRefreshListView v, int action, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 50, y, 0));
    }

    @Test
    public void refreshRunsOnceUntilCompleteAndLoadMoreFiresAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.found_sale_promo);
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.listView);
        list.setOnLastItemVisibleListener(() -> lastShown[0]++);
        list.setOnRefreshListener(view -> refreshes[0]++);
        FoundContentAdapter adapter = new FoundContentAdapter(activity);
        list.setAdapter(adapter);

        list.setRefreshing(false);
        list.setRefreshing(false); // onResume while the first refresh runs
        // A second setRefreshing while a refresh runs must not call the listener again.
        assertEquals(1, refreshes[0]);
        // A negative scrollY means the view is scrolled up to reveal the header above the first
        // row.
        assertTrue(list.getScrollY() < 0); // the header shows
        list.onRefreshComplete();
        // onRefreshComplete scrolls the header back out of view.
        assertEquals(0, list.getScrollY());

        List<FoundContent> page = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            page.add(new FoundContent());
        }
        adapter.setItems(page);
        settle();
        // Right after setItems the list shows its top, so the last of the 40 rows is not visible
        // and nothing loads.
        assertEquals(0, lastShown[0]);

        // a pull down from the top, further than the header is high, refreshes
        float density = activity.getResources().getDisplayMetrics().density;
        touch(list, MotionEvent.ACTION_DOWN, 10);
        // Scaling by density turns 20 and 200 into dp, so the pull has the same size at any screen
        // density.
        touch(list, MotionEvent.ACTION_MOVE, 10 + 20 * density);
        touch(list, MotionEvent.ACTION_MOVE, 10 + 200 * density);
        touch(list, MotionEvent.ACTION_UP, 10 + 200 * density);
        // The count goes from 1 to 2, so the gesture caused exactly one refresh.
        assertEquals(2, refreshes[0]);
        list.onRefreshComplete();

        // Selecting the header count plus 39 brings the 40th and last row on screen, which fires
        // the load-more listener once.
        list.getRefreshableView().setSelection(list.getRefreshableView().getHeaderViewsCount() + 39);
        settle();
        assertEquals(1, lastShown[0]);
    }
}
