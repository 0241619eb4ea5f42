/*
 * The layout scrolls itself rather than its children, and its scrollY runs from 0 to the header's
 * height. onMeasure gives the ViewPager the height that remains once the header has gone. The
 * touch methods take over vertical drags to move that scroll, and canScrollUp decides when a
 * downward drag belongs to the page content instead. StickHeaderBuilder fills the pager with
 * fragments.
 */
package com.calrilin.shangcheng.widget.scrollable;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 头部可滑出的分页布局：第一个子视图是头部，上滑时滑出屏幕；其后的子视图（如标签条）吸顶；
 * 最后是 ViewPager（布局中没有则自动添加），占满其余高度
 */
public class StickHeaderViewPager extends LinearLayout {
	private ViewPager viewPager;
	private int touchSlop;
	/**
	 * Y of the last handled event, the base for the next drag step.
	 */
	private float lastY;
	private boolean dragging;

	public StickHeaderViewPager(Context context) {
		this(context, null);
	}

	public StickHeaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ViewPager getViewPager() {
		// Found once and cached: the first ViewPager child, or a new one appended at full size
		// when the layout has none.
		if (viewPager == null) {
			for (int i = 0; i < getChildCount() && viewPager == null; i++) {
				if (getChildAt(i) instanceof ViewPager) {
					viewPager = (ViewPager) getChildAt(i);
				}
			}
			if (viewPager == null) {
				viewPager = new ViewPager(getContext());
				addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			if (viewPager.getId() == NO_ID) {
				// a fragment pager needs a container id
				viewPager.setId(ViewCompat.generateViewId());
			}
		}
		return viewPager;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getViewPager();
	}

	private int headerHeight() {
		View header = getChildAt(0);
		// Zero when there is no child or the first child is the pager itself, so nothing scrolls
		// away.
		return header == null || header == viewPager ? 0 : header.getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ViewPager pager = getViewPager();
		int fixed = 0;
		// Sums every visible non-pager child, the header included.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != pager && child.getVisibility() != GONE) {
				fixed += child.getMeasuredHeight();
			}
		}
		// Once the header has scrolled away the pager fills everything below the sticky part.
		int pagerHeight = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - fixed + headerHeight());
		// The pager is measured exactly at that height, so before the header scrolls away it
		// reaches past the layout's bottom edge.
		pager.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(pagerHeight, MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - lastY;
				// Nothing is decided until the finger has moved past the touch slop; lastY then
				// resets so the slop is counted afresh.
				if (Math.abs(dy) > touchSlop) {
					// Upward drags are taken while the header is still partly shown.
					boolean up = dy < 0 && getScrollY() < headerHeight();
					// Downward drags are taken only while scrolled and when the content under the
					// finger, translated into pager coordinates, cannot scroll toward its own top.
					boolean down = dy > 0 && getScrollY() > 0 && !canScrollUp(getViewPager(),
							ev.getX() + getScrollX() - viewPager.getLeft(), ev.getY() + getScrollY() - viewPager.getTop());
					dragging = up || down;
					lastY = ev.getY();
				}
				break;
			default:
				// Up, cancel and any other action end the drag.
				dragging = false;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			int y = getScrollY() - (int) (ev.getY() - lastY);
			// Clamped to 0..headerHeight: with header 300 and scrollY 280, a 50 px upward move
			// asks for 330 and stops at 300.
			scrollTo(0, Math.max(0, Math.min(headerHeight(), y)));
			lastY = ev.getY();
		} else if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
			dragging = false;
		}
		// Always consumes, so once the drag is intercepted the rest of the gesture keeps coming
		// here.
		return true;
	}

	/**
	 * Whether the view under (x, y), in v's coordinates, can still scroll its content down.
	 */
	private static boolean canScrollUp(View v, float x, float y) {
		if (v.canScrollVertically(-1)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			// Children are hit-tested from last to first, topmost drawn first, and coordinates are
			// shifted by the group's scroll and the child's offset before recursing.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				float cx = x + group.getScrollX() - child.getLeft(), cy = y + group.getScrollY() - child.getTop();
				if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
						&& canScrollUp(child, cx, cy)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Fills the pager of a StickHeaderViewPager with fragments.
	 */
	public static class StickHeaderBuilder {
		private final StickHeaderViewPager view;
		private final List<Fragment> fragments = new ArrayList<>();
		private FragmentManager fragmentManager;

		private StickHeaderBuilder(StickHeaderViewPager view) {
			this.view = view;
		}

		/**
		 * Call order: stickTo, setFragmentManager, the fragments, then build; build needs the
		 * manager to be set.
		 */
		public static StickHeaderBuilder stickTo(StickHeaderViewPager view) {
			return new StickHeaderBuilder(view);
		}

		public StickHeaderBuilder setFragmentManager(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
			return this;
		}

		/**
		 * Replaces any fragments added before.
		 */
		public StickHeaderBuilder setFragments(Fragment... pages) {
			fragments.clear();
			fragments.addAll(Arrays.asList(pages));
			return this;
		}

		public StickHeaderBuilder addFragment(Fragment page) {
			fragments.add(page);
			return this;
		}

		public void build() {
			// The adapter reads the builder's own list on every call, not a copy.
			view.getViewPager().setAdapter(new FragmentPagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return fragments.get(position);
				}

				@Override
				public int getCount() {
					return fragments.size();
				}
			});
		}
	}
}
