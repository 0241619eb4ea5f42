/*
 * Hosts two order-search tabs, keyword and date, and slides a marker image under the selected tab.
 * The marker is first placed in the middle of the left half of the screen when the window first
 * gains focus, once its width is known. Each page selection then animates the marker by a
 * half-screen step.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.fragment.OrderQueryKeyFragment;
import com.calrilin.shangcheng.activity.fragment.OrderQueryTimeFragment;
import com.calrilin.shangcheng.adapter.PageAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticFragmentActivity;
import com.quanenix.lib.utils.ScreenMetrics;
import com.quanenix.lib.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class OrderQueryActvity extends BaseAnalyticFragmentActivity {

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private ImageView markImage;
	/**
	 * This stays true until the first focus gain, so later focus changes leave the marker's margin
	 * alone.
	 */
	private boolean firstLayout = true;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.order_query);
	}

	@Override
	public void initViews() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
		viewPager = (ViewPager) findViewById(R.id.me_purchase_plan_vp);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// markImage is assigned after this listener is registered, but the listener only
				// reads it when a page is selected.
				if (viewPager != null && viewPager.getAdapter() != null) {
					int tabWidth = ScreenMetrics.getInstance(
							OrderQueryActvity.this).getScreenWidth() / 2;
					// Traced for a 1080 px screen: tabWidth is 540 and there are 2 pages.
					// Selecting page 1 animates from 540*(2-2)/2 = 0 to 540, and selecting page 0
					// from 540*(2-1)/2 = 270 to 0. setFillAfter keeps the marker at the end
					// offset.
					int initialPosition = (tabWidth * (viewPager.getAdapter()
							.getCount() - (position + 1))) / 2;
					TranslateAnimation animation = new TranslateAnimation(
							initialPosition, tabWidth * position, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(300);
					markImage.startAnimation(animation);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		markImage = (ImageView) findViewById(R.id.mark_image);

	}

	@Override
	public void loadData() {

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new OrderQueryKeyFragment());
		fragments.add(new OrderQueryTimeFragment());

		String[] titles = new String[2];
		titles[0] = "关键字";
		titles[1] = "日期";

		PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager(),
				fragments, titles);
		viewPager.setAdapter(pageAdapter);
		tabStrip.setViewPager(viewPager);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (firstLayout) {
			bindTabMarkLayout();
			firstLayout = false;
		}
	}

	private void bindTabMarkLayout() {
		ViewGroup.MarginLayoutParams markLp = (ViewGroup.MarginLayoutParams) markImage
				.getLayoutParams();
		// This centres the marker in the left half. On a 1080 px screen with a 100 px mark, (540 -
		// 100) / 2 = 220, so the mark spans 220 to 320 around 270. The cast needs the parent
		// layout to supply margin params.
		markLp.leftMargin = (ScreenMetrics.getInstance(OrderQueryActvity.this)
				.getScreenWidth() / 2 - markImage.getWidth()) / 2;
		markImage.setLayoutParams(markLp);
	}

}
