/*
 * Product detail screen with a sticky header above a pager of two web-view tabs. setupTabs builds
 * the pager and links the sliding tab strip to it, and the two buttons open
 * ProductNeedDetailActivity (join_car_btn) or ModifyProductActivity (modify_btn).
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.view.View;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.fragment.WebViewSimpleFragment;
import com.calrilin.shangcheng.base.BaseAnalyticFragmentActivity;
import com.calrilin.shangcheng.widget.scrollable.StickHeaderViewPager;
import com.calrilin.shangcheng.widget.scrollable.tab.SlidingTabLayout;

@Deprecated
public class ProductDetailActivity extends BaseAnalyticFragmentActivity implements View.OnClickListener{

	private StickHeaderViewPager headerViewPager;
	private SlidingTabLayout tabLayout;

	@Override
	public void initialize(Bundle savedInstanceState,String activityName) {
		setContentView(R.layout.product_detail);
	}

	@Override
	public void initViews() {
		headerViewPager = (StickHeaderViewPager) findViewById(R.id.shvp_content);
		tabLayout = (SlidingTabLayout) findViewById(R.id.stl_stick);
		findViewById(R.id.modify_btn).setOnClickListener(this);
		findViewById(R.id.join_car_btn).setOnClickListener(this);
		setupTabs();
	}

	@Override
	public void loadData() {
		setupTabs();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("extra:key")) {
				String keyword = bundle.getString("extra:key");
			}
		}
	}

	/**
	 * Up to five offscreen pages stay loaded, so both tabs are kept alive. The pager gets two
	 * WebViewSimpleFragment pages with the titles shown. The tab strip is attached after build so
	 * it reads the pager that now holds those fragments.
	 */
	private void setupTabs() {
		headerViewPager.getViewPager().setOffscreenPageLimit(5);
		StickHeaderViewPager.StickHeaderBuilder.stickTo(headerViewPager)
				.setFragmentManager(getSupportFragmentManager())
				.setFragments(
						WebViewSimpleFragment.newInstance("产品详情"),
						WebViewSimpleFragment.newInstance("参数信息")
				).build();

		tabLayout.setViewPager(headerViewPager.getViewPager());

	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id; only the two registered buttons reach this switch.
		switch (v.getId()) {
		case R.id.join_car_btn:
			startActivity(ProductNeedDetailActivity.class);
			break;
		case R.id.modify_btn:
			startActivity(ModifyProductActivity.class);
			break;
		}
	}

}
