/*
 * Hosts a two-tab search screen, keyword and VIN, in a ViewPager tied to a tab strip, with a mark
 * image that slides under the selected tab. The static starters put a new-task flag and an
 * optional keyword into the intent. loadData reads them into fields that isNewTask and getKeyword
 * expose, then builds the two pages. On the first window focus the mark is centred in the left
 * half of the screen, and each page selection animates it across by half a screen width.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.fragment.SearchKeywordFragment;
import com.calrilin.shangcheng.activity.fragment.VINSearchFragment;
import com.calrilin.shangcheng.adapter.PageAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticFragmentActivity;
import com.quanenix.lib.utils.ScreenMetrics;
import com.quanenix.lib.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class SearchActivity extends BaseAnalyticFragmentActivity {

	/**
	 * Null when no keyword was passed in.
	 */
	public String keyword;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private ImageView markImage;

	@Override
	public void initialize(Bundle saveInstanceState, String activityName) {
		setContentView(R.layout.search);
	}

	@Override
	public void initViews() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
		pager = (ViewPager) findViewById(R.id.me_purchase_plan_vp);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float v, int i1) {

			}

			@Override
			public void onPageSelected(int position) {
				if (pager != null && pager.getAdapter() != null) {
					int tabWidth = ScreenMetrics.getInstance(SearchActivity.this).getScreenWidth() / 2;
					// Example: a 1080 px screen with two pages gives tabWidth 540. Position 0
					// animates from 270 to 0. Position 1 animates from 0 to 540.
					int start = tabWidth * (pager.getAdapter().getCount() - (position + 1)) / 2;
					int end = position * tabWidth;

					// The X offsets are relative to the mark's laid-out position, which is the
					// left margin set in onWindowFocusChanged. fillAfter keeps the mark at its end
					// offset once the 300 ms run ends.
					TranslateAnimation animation = new TranslateAnimation(start, end, 0f, 0f);
					animation.setFillAfter(true);
					animation.setDuration(300);

					markImage.startAnimation(animation);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Assigned after the listener is registered; the listener reads it only when a page is
		// selected.
		markImage = (ImageView) findViewById(R.id.mark_image);
	}

	@Override
	public void loadData() {
		Bundle extras = getIntent().getExtras();
		// The flag defaults to false when the extra is absent.
		if (extras != null && extras.containsKey("is:newTask")) {
			newTask = extras.getBoolean("is:newTask", false);
		}

		if (extras != null && extras.containsKey("extra:key")) {
			keyword = extras.getString("extra:key");
		}

		ArrayList<Fragment> fragments = new ArrayList<>();
		fragments.add(new SearchKeywordFragment());
		fragments.add(new VINSearchFragment());

		// Titles are given in the same order as the fragments, so tab 0 is the keyword page and
		// tab 1 the VIN page.
		String[] titles = { "关键字", "VIN码" };

		PageAdapter adapter = new PageAdapter(getSupportFragmentManager(), fragments, titles);
		pager.setAdapter(adapter);

		tabStrip.setViewPager(pager);
	}

	/**
	 * Makes the margin setup run only once, on the first focus gain.
	 */
	private boolean firstFocus = true;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (firstFocus) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) markImage.getLayoutParams();
			// The mark's width is known only after layout, hence this is done on focus. Example: a
			// 1080 px screen and a 100 px mark give (540 - 100) / 2 = 220, centring the mark under
			// the first tab.
			layoutParams.leftMargin = (ScreenMetrics.getInstance(this).getScreenWidth() / 2 - markImage.getWidth()) / 2;
			markImage.setLayoutParams(layoutParams);

			firstFocus = false;
		}
	}

	/**
	 * Passes request code -1; startActivityForResult treats a negative code as a plain start with
	 * no result returned.
	 */
	public static void start(Activity activity) {
		startInternal(activity, -1, true, null);
	}

	/**
	 * Clears the new-task flag and returns a result to the caller under the given request code.
	 */
	public static void startWithKeyword(Activity activity, String keyword, int requestCode) {
		startInternal(activity, requestCode, false, keyword);
	}

	public static void startInternal(Activity activity, int requestCode, boolean newTask, String keyword) {
		Intent intent = new Intent(activity, SearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("is:newTask", newTask);
		// A null or empty keyword is not stored, so keyword stays null.
		if(!TextUtils.isEmpty(keyword)){
			bundle.putString("extra:key", keyword);
		}
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}

	private boolean newTask = false;

	public boolean isNewTask() {
		return newTask;
	}

	public String getKeyword() {
		return keyword;
	}
}
