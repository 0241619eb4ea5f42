/*
 * Shows the product_need_detail layout with no further setup or data loading, since initViews and
 * loadData are both empty.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;

public class ProductNeedDetailActivity extends BaseAnalyticActivity {

	@Override
	public void initialize(Bundle savedInstanceState,String activityName) {
		setContentView(R.layout.product_need_detail);
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void loadData() {
		
	}

}
