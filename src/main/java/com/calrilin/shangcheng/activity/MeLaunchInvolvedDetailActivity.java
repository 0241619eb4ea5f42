/*
 * Lists the participants of a launched plan. initViews attaches an InvolvedDetailAdapter to the
 * pull-to-refresh list, and loadData fills it from DataFactory.createInvolvedDetailModels without
 * a network call. No refresh or item listeners are registered on the list.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.InvolvedDetailAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.helper.DataFactory;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

/**
 * 我-采购计划-发起计划-计划详情-需告详情
 **/
public class MeLaunchInvolvedDetailActivity extends BaseAnalyticActivity {

	private PullToRefreshListView listView;
	private InvolvedDetailAdapter adapter;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.me_purchase_launch_involved_detail);
	}

	@Override
	public void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		adapter = new InvolvedDetailAdapter(this);
		listView.setAdapter(adapter);

	}

	@Override
	public void loadData() {
		// Uses the adapter built in initViews, so this must run after it.
		adapter.setData(DataFactory.createInvolvedDetailModels());
	}

}
