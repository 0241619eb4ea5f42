/*
 * Hosts the shopping cart layout and makes its back button visible; this class loads no data
 * itself.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.view.View;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.base.BaseAnalyticFragmentActivity;

/**
 * 购物车
 */

public class ShopCartActivity extends BaseAnalyticFragmentActivity {

	@Override
	public void initialize(Bundle saveInstanceState, String activityName) {
		setContentView(R.layout.shop_cart);
	}

	@Override
	public void initViews() {
		findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
	}

	@Override
	public void loadData() {

	}

}
