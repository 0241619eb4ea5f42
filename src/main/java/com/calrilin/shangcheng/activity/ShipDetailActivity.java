package com.calrilin.shangcheng.activity;

import android.os.Bundle;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;

/**
 * 船务详情
 */

public class ShipDetailActivity extends BaseAnalyticActivity {

	/**
	 * Layout only. No data is loaded in initViews or loadData.
	 */
	@Override
	public void initialize(Bundle saveInstanceState, String activityName) {
		setContentView(R.layout.ship_detail);
	}

	@Override
	public void initViews() {

	}

	@Override
	public void loadData() {

	}

}
