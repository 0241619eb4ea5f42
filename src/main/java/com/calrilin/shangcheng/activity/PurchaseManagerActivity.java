/*
 * Shows two tabs in a ViewPager: one for purchase requests the user released and one for those the
 * user joined, with SlidingTabLayout titles taken from string resources. Fragments and titles are
 * paired by index, so their order must match. loadData builds the adapter and relies on the views
 * found in initViews.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.fragment.PurchaseParticipateFragment;
import com.calrilin.shangcheng.activity.fragment.PurchaseReleaseFragment;
import com.calrilin.shangcheng.adapter.PageAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticFragmentActivity;
import com.calrilin.shangcheng.widget.scrollable.tab.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 求购管理列表
 */
public class PurchaseManagerActivity extends BaseAnalyticFragmentActivity {

	private SlidingTabLayout tabLayout;
	private ViewPager viewPager;
	private PageAdapter pageAdapter;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {

		setContentView(R.layout.purchase_manager);
	}

	@Override
	public void initViews() {
		tabLayout = (SlidingTabLayout)findViewById(R.id.sliding_tabs);
		viewPager = (ViewPager)findViewById(R.id.me_purchase_plan_vp);
	}

	@Override
	public void loadData() {

		ArrayList<Fragment> list = new ArrayList<>();
		list.add(new PurchaseReleaseFragment());
		list.add(new PurchaseParticipateFragment());

		// Title 0 labels PurchaseReleaseFragment and title 1 labels PurchaseParticipateFragment,
		// matching the list order above.
		String[] titles = new String[]{getString(R.string.me_release), getString(R.string.me_join)};

		pageAdapter = new PageAdapter(getSupportFragmentManager(), list, titles);
		viewPager.setAdapter(pageAdapter);
		tabLayout.setViewPager(viewPager);
	}
}
