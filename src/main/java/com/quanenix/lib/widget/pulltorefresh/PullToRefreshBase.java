/*
 * Stacks a text header above the content view that the subclass creates, and hides the header with
 * a negative top padding. Interception starts a drag once the finger moves down past the touch
 * slop while isReadyForPull holds. onTouchEvent then scrolls the layout to reveal the header by
 * half the drag. Releasing with the header fully shown calls setRefreshing, which keeps the header
 * visible and notifies the listener; onRefreshComplete must follow to hide the header and allow
 * drags again.
 */
package com.quanenix.lib.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新基类：头部藏在顶部之上，下拉超过头部高度松开即刷新
 */
public abstract class PullToRefreshBase<V extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private static final String PULL = "下拉刷新", RELEASE = "松开刷新", REFRESHING = "正在刷新...";

	protected V refreshableView;
	private TextView headerView;
	private int headerHeight;
	private int touchSlop;
	private float lastY;
	private boolean dragging;
	private boolean refreshing;
	private OnRefreshListener<V> onRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The header is 56dp; at density 2, for example, that is 112px, which is also the pull
		// distance needed to refresh.
		headerHeight = (int) (56 * getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText(PULL);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		refreshableView = createRefreshableView(context, attrs);
		// Zero height with weight 1 makes the content take all the height the header leaves.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		// The header sits above the top edge until the view is scrolled down to reveal it.
		setPadding(0, -headerHeight, 0, 0);
	}

	/**
	 * This is called from the base constructor, before any subclass field initializers run.
	 */
	protected abstract V createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * True when the content is at its top, so a downward drag pulls the header.
	 */
	protected abstract boolean isReadyForPull();

	public V getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<V> listener) {
		this.onRefreshListener = listener;
	}

	/**
	 * Starts a refresh: shows the header and calls the OnRefreshListener. Does nothing while a
	 * refresh is running. The header shows at once whatever doScroll says.
	 */
	public void setRefreshing(boolean doScroll) {
		if (refreshing) {
			return;
		}
		// The flag is set before the listener is called, so a setRefreshing made inside the
		// listener returns at once, and interception stays off until onRefreshComplete.
		refreshing = true;
		headerView.setText(REFRESHING);
		// Scrolling to minus the header height cancels the negative padding and shows the whole
		// header.
		scrollTo(0, -headerHeight);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	/**
	 * Ends the refresh and hides the header.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		dragging = false;
		headerView.setText(PULL);
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, no drag can start, so every touch reaches the content.
		if (refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// lastY is reset when the drag starts, so the pull is measured from this point and
				// the slop distance is not counted.
				if (!dragging && ev.getY() - lastY > touchSlop && isReadyForPull()) {
					dragging = true;
					lastY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		// Returning true takes the rest of the gesture from the content and routes it to
		// onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// The header moves half the finger travel and never goes negative; with a 112px
				// header, the finger must move 224px to show RELEASE.
				int pulled = Math.max(0, (int) ((ev.getY() - lastY) / 2));
				scrollTo(0, -pulled);
				headerView.setText(pulled >= headerHeight ? RELEASE : PULL);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				// getScrollY is negative while pulled, so its negation is the visible header
				// height; anything short of the full height springs back to 0.
				if (-getScrollY() >= headerHeight) {
					setRefreshing(true);
				} else {
					scrollTo(0, 0);
				}
				return true;
		}
		return true;
	}
}
