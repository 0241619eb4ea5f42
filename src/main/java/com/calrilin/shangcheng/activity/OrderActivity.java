/*
 * Shows the user's orders as five swipeable tabs over one ViewPager, each tab a fragment labelled
 * from a string resource. The screen opens on the tab index passed through start, and a header
 * button leads to the order search screen.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.fragment.OrderAllFragment;
import com.calrilin.shangcheng.activity.fragment.OrderCompleteFragment;
import com.calrilin.shangcheng.activity.fragment.OrderWaitPaymentFragment;
import com.calrilin.shangcheng.activity.fragment.OrderWaitReceiptFragment;
import com.calrilin.shangcheng.activity.fragment.OrderWaitShippedFragment;
import com.calrilin.shangcheng.adapter.PageAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticFragmentActivity;
import com.quanenix.lib.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class OrderActivity extends BaseAnalyticFragmentActivity {

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private static final String EXTRA_KEY = "extra:key";
	/**
	 * This is the tab shown first. It stays 0 when the screen is opened without the extra.
	 */
	private int initialPosition = 0;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.order);
	}

	@Override
	public void initViews() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
		viewPager = (ViewPager) findViewById(R.id.me_purchase_plan_vp);
	}

	@Override
	public void loadData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey(EXTRA_KEY)) {
				// For example, start(activity, 2) stores 2, so the screen opens on the third
				// fragment, OrderWaitShippedFragment, which is titled by R.string.wait_issue.
				initialPosition = bundle.getInt(EXTRA_KEY);
			}
		}
		// Fragment order must line up with the titles array: the fragment at index i is labelled
		// by titles[i].
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new OrderAllFragment());
		fragments.add(new OrderWaitPaymentFragment());
		fragments.add(new OrderWaitShippedFragment());
		fragments.add(new OrderWaitReceiptFragment());
		fragments.add(new OrderCompleteFragment());

		String[] titles = new String[5];
		titles[0] = getString(R.string.all);
		titles[1] = getString(R.string.wait_payment);
		titles[2] = getString(R.string.wait_issue);
		titles[3] = getString(R.string.wait_receipt);
		titles[4] = getString(R.string.evaluation);

		PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager(),
				fragments, titles);
		// The adapter must be set before the tab strip is bound and the current item is chosen,
		// because both read their pages from it. ViewPager clamps an out-of-range index to the
		// first or last page.
		viewPager.setAdapter(pageAdapter);
		tabStrip.setViewPager(viewPager);
		viewPager.setCurrentItem(initialPosition);

		findViewById(R.id.query_tv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the keyword and date search screen.
				OrderActivity.this.startActivity(OrderQueryActvity.class);
			}
		});
	}

	/**
	 * position is the tab index that loadData reads back under EXTRA_KEY.
	 */
	public static void start(Activity activity, int position) {
		Intent intent = new Intent(activity, OrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_KEY, position);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
