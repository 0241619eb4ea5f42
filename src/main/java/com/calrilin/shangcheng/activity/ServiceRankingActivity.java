/*
 * Lists service rankings from placeholder data built by DataFactory.createPlaceholders, with no
 * network request, and opens CompanyDetailActivity when any row is tapped.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.ServiceRankingAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.helper.DataFactory;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

public class ServiceRankingActivity extends BaseAnalyticActivity implements AdapterView.OnItemClickListener {

	@Override
	public void initialize(Bundle saveInstanceState, String activityName) {
		setContentView(R.layout.service_ranking);
	}

	private PullToRefreshListView listView;
	private ServiceRankingAdapter rankingAdapter;
	private TextView emptyText;

	@Override
	public void initViews() {
		rankingAdapter = new ServiceRankingAdapter(this);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		emptyText = (TextView) findViewById(R.id.no_content_tv);
		listView.setAdapter(rankingAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void loadData() {
		// Uses the adapter created in initViews, so that method must have run first.
		rankingAdapter.setData(DataFactory.createPlaceholders());
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The tapped position and id are ignored, and no extras go to the detail screen.
		startActivity(CompanyDetailActivity.class);
	}

}
