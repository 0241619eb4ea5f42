/*
 * Runs the full-screen first-launch guide: a ViewPager of image pages with a dot indicator that
 * follows the selected page. A tap on the last page's image and the back key both open
 * MainActivity, pass on this activity's intent extras, and close the guide.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.PageAdapter1;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.db.UserPrefs;
import com.calrilin.shangcheng.widget.ViewPagerChangeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseAnalyticActivity implements ViewPager.OnPageChangeListener {

	/**
	 * One entry per guide page. Its length sets both the pager's page count and the indicator
	 * size.
	 */
	private int[] guideImages = { R.drawable.register_complete_btn_bg, R.drawable.register_complete_btn_bg, R.drawable.register_complete_btn_bg };
	private ViewPager viewPager;
	private ViewPagerChangeView pageIndicator;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		// Must run before setContentView, because window features cannot be requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide);
	}

	@Override
	public void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.addOnPageChangeListener(this);
		pageIndicator = (ViewPagerChangeView) findViewById(R.id.guide_change_rl);
		pageIndicator.setTotalSize(guideImages.length);
	}

	@Override
	public void loadData() {
		// Recorded as soon as data loads, so the guide counts as seen even if the user leaves with
		// the back key.
		UserPrefs.getInstance().setFirstOpen(false);

		List<View> images = new ArrayList<View>();
		for (int i = 0, len = guideImages.length; i < len; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.guide_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
			ImageLoader.getInstance().displayImage("drawable://" + guideImages[i], imageView);
			// Only the final page responds to taps. Users move past the earlier pages by swiping.
			if (i == guideImages.length - 1) {
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(MainActivity.class, getIntent().getExtras());
						finish();
					}
				});
			} else {
				imageView.setOnClickListener(null);
			}

			images.add(view);
		}
		viewPager.setAdapter(new PageAdapter1(images));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int chooseIndex) {
		// Keeps the indicator in step with swipes.
		pageIndicator.setSelect(chooseIndex);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back return false and are not consumed here.
		boolean handle = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			startActivity(MainActivity.class, getIntent().getExtras());
			finish();
			handle = true;
			break;
		}
		return handle;
	}

	@Override
	protected void onDestroy() {
		// Clears ImageLoader's whole memory cache, including the guide images decoded above.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}
}
