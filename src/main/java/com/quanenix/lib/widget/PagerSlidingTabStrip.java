/*
 * Keeps a row of equal-width text tabs in step with a ViewPager. setViewPager registers a page
 * listener and builds the tabs; scrolling slides a coloured indicator, and selection recolours
 * titles and scrolls the strip. Page events reach this strip first and are then passed to the
 * optional delegate. setViewPager must run before notifyDataSetChanged, which reads the pager.
 */
package com.quanenix.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签条：标题取自 PagerAdapter.getPageTitle，选中项下方画指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private static final int SELECTED_COLOR = 0xFFFF5000, NORMAL_COLOR = 0xFF333333;

	/**
	 * The only child; with fill-viewport and weight 1 per zero-width tab, every tab gets an equal
	 * share of the strip's width.
	 */
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	private int currentPosition;
	private float currentOffset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// A scroll view skips onDraw by default, and the indicator is drawn there.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
		paint.setColor(SELECTED_COLOR);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The left page and the fraction scrolled toward the next one, which onDraw uses
				// to slide the indicator.
				currentPosition = position;
				currentOffset = positionOffset;
				invalidate();
				if (delegatePageListener != null) {
					delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				updateTabs(position);
				if (delegatePageListener != null) {
					delegatePageListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegatePageListener != null) {
					delegatePageListener.onPageScrollStateChanged(state);
				}
			}
		});
		notifyDataSetChanged();
	}

	/**
	 * Page changes are passed on to this listener after the strip has followed them.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void notifyDataSetChanged() {
		// Tabs are rebuilt from scratch, so call this again after the adapter's page count or
		// titles change.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Each tab captures its own index, so its click selects that page.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// Resets the indicator to the pager's current page with no partial offset.
		currentPosition = pager.getCurrentItem();
		currentOffset = 0;
		updateTabs(currentPosition);
	}

	private void updateTabs(int selected) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
		}
		View tab = tabsContainer.getChildAt(selected);
		if (tab != null) {
			// Centres the selected tab: a tab at x=300 and 100 wide in a 400-wide strip scrolls to
			// 300 - (400 - 100) / 2 = 150.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft(), right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		// Between pages the edges interpolate: with tab 0 at 0..100, tab 1 at 100..200 and offset
		// 0.25, the indicator spans 25..125.
		if (next != null && currentOffset > 0) {
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		// Drawn along the bottom edge, indicatorHeight tall, which is 2 dp.
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
	}
}
