/*
 * Shows a list of logistics entries. initViews attaches a LogisticsInfoAdapter to the ListViewEx,
 * and loadData fills it with the list returned by DataFactory.createPlaceholders instead of making
 * a network call. The adapter is created in initViews, so loadData must run after it.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.LogisticsInfoAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.helper.DataFactory;
import com.calrilin.shangcheng.widget.ListViewEx;

public class LogisticsInfoActivity extends BaseAnalyticActivity {
	private ListViewEx listView;
	private TextView emptyTv;
	private LogisticsInfoAdapter adapter;//物流信息适配器

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.logistics_info);
	}

	@Override
	public void initViews() {
		adapter = new LogisticsInfoAdapter(this);
		listView = (ListViewEx) findViewById(R.id.listView);
		emptyTv = (TextView) findViewById(R.id.no_content_tv);
		listView.setAdapter(adapter);
	}

	@Override
	public void loadData() {
		// The data comes from a local factory, so the list is filled at once and needs no response
		// callback.
		adapter.setData(DataFactory.createPlaceholders());// 物流信息
	}

}
