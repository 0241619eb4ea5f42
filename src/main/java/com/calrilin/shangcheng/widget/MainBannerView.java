/*
 * Built entirely in code: a ViewPager fills the frame and a row of dot views sits over its bottom
 * centre. setData refills the shared banner list and rebuilds both pages and dots, and
 * page-selection events recolor the dots. A posted Runnable advances one page per interval while
 * playing is true. Page transformers and item views come from style classes that are instantiated
 * reflectively.
 */
package com.calrilin.shangcheng.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrilin.shangcheng.bean.Banner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.widget.banner.listener.BannerListener;
import com.quanenix.lib.widget.banner.style.impl.BannerStyle;
import com.quanenix.lib.widget.banner.style.item.BannerItemStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 分页显示 Banner.path 图片，底部圆点指示，可自动轮播
 */
public class MainBannerView extends FrameLayout {
	private final ViewPager viewPager;
	private final LinearLayout indicator;
	private final List<Banner> banners = new ArrayList<>();
	private BannerListener.OnItemClickListener onItemClickListener;
	private BannerItemStyle itemStyle = new BannerItemStyle();
	private boolean autoPlay;
	private boolean playing;
	/**
	 * Milliseconds between automatic page turns.
	 */
	private long playInterval = 5000L;

	private final Runnable playTask = new Runnable() {
		@Override
		public void run() {
			// Ends the loop once playing is cleared or fewer than two banners remain; otherwise it
			// reposts itself.
			if (playing && banners.size() > 1) {
				// Wraps to the first page: with 3 banners on page 2, (2 + 1) % 3 = 0.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size(), true);
				postDelayed(this, playInterval);
			}
		}
	};

	public MainBannerView(Context context) {
		this(context, null);
	}

	public MainBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		int margin = dp(8);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = margin;
		addView(indicator, lp);
		viewPager.setAdapter(new BannerPagerAdapter());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setPlayInterval(long playInterval) {
		this.playInterval = playInterval;
	}

	/**
	 * The style class needs a no-argument constructor; see newStyle.
	 */
	public void setPageStyle(Class<? extends BannerStyle> style) {
		viewPager.setPageTransformer(false, newStyle(style));
	}

	public void setItemStyle(Class<? extends BannerItemStyle> style) {
		// Only pages instantiated after this call use the new item style.
		itemStyle = newStyle(style);
	}

	public void setOnItemClickListener(BannerListener.OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	/**
	 * Shows these banners from the first one; null clears.
	 */
	public void setData(List<Banner> data) {
		banners.clear();
		if (data != null) {
			banners.addAll(data);
		}
		// The adapter answers POSITION_NONE for every page, so this makes the pager drop and
		// recreate all pages from the new list.
		viewPager.getAdapter().notifyDataSetChanged();
		viewPager.setCurrentItem(0, false);
		indicator.removeAllViews();
		// Dots are built only for two or more banners; with one or none the indicator stays empty.
		for (int i = 0; banners.size() > 1 && i < banners.size(); i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.leftMargin = lp.rightMargin = dp(3);
			indicator.addView(new View(getContext()), lp);
		}
		selectDot(0);
	}

	/**
	 * Pages on every play interval while auto play is on.
	 */
	public void startPlay() {
		// Any pending turn is cleared first so repeated calls never stack runnables; play starts
		// only if setAutoPlay(true) came before.
		removeCallbacks(playTask);
		playing = autoPlay;
		if (playing) {
			postDelayed(playTask, playInterval);
		}
	}

	public void stopPlay() {
		playing = false;
		removeCallbacks(playTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching removed the callback but left playing set, so a reattached banner resumes.
		if (playing) {
			removeCallbacks(playTask);
			postDelayed(playTask, playInterval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending turn so nothing is posted while the view is off the window.
		removeCallbacks(playTask);
		super.onDetachedFromWindow();
	}

	private void selectDot(int position) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			// Each call builds a fresh oval drawable for every dot; only the dot at position gets
			// the first color.
			d.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
			indicator.getChildAt(i).setBackground(d);
		}
	}

	private int dp(int value) {
		// Truncates toward zero: at density 2.75, dp(6) = 16.5, which becomes 16 px.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	private static <S> S newStyle(Class<S> style) {
		try {
			// Reflection failures are rethrown as IllegalArgumentException naming the class, so a
			// bad style class fails inside the setter.
			return style.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(style.getName(), e);
		}
	}

	private class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return banners.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = itemStyle.createItemView(container.getContext());
			ImageLoader.getInstance().displayImage(banners.get(position).path, imageView);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// Reports the adapter position captured when this page was built.
						onItemClickListener.onItemClick(position);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
