/*
 * Supplies a ListView as the pull-to-refresh content and calls OnLastItemVisibleListener each time
 * the list's last row scrolls into view. The class serves as the list's own scroll listener, and
 * isReadyForPull tells the base class when the list is at its top. setAdapter and
 * setOnItemClickListener pass straight through to the inner list.
 */
package com.quanenix.lib.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新的 ListView，滚动到最后一项时回调 OnLastItemVisibleListener
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	/**
	 * These fields keep their default values through the base constructor, which already calls
	 * createRefreshableView; an initializer here would run only after that.
	 */
	private OnLastItemVisibleListener onLastItemVisibleListener;
	private boolean lastItemVisible;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The layout's list attributes (divider, selector...) go to the inner list; id and
		// visibility stay with this view.
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		listView.setVisibility(VISIBLE);
		listView.setOnScrollListener(this);
		// The refresh header's row: list positions count it ahead of the adapter's items.
		listView.addHeaderView(new View(context), null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView lv = refreshableView;
		// An empty list, or one not yet laid out, counts as being at its top.
		if (lv.getCount() == 0 || lv.getChildCount() == 0) {
			return true;
		}
		// The list is ready when the first visible position is the added header or the first
		// adapter row, and the first child has not scrolled above the list's top padding.
		return lv.getFirstVisiblePosition() <= lv.getHeaderViewsCount() && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	/**
	 * null stops the callbacks (no more pages).
	 */
	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		this.onLastItemVisibleListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires once each time the last item (not a header) comes into view.
		boolean visible = totalItemCount > ((ListView) view).getHeaderViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount;
		// lastItemVisible makes this fire only on change. For example, 21 rows with 1 header,
		// first 15 and 6 visible give 21 >= 21, so the callback fires once and not again until the
		// last row leaves and comes back. A list holding only the header never triggers it.
		if (visible && !lastItemVisible && onLastItemVisibleListener != null) {
			onLastItemVisibleListener.onLastItemVisible();
		}
		lastItemVisible = visible;
	}
}
