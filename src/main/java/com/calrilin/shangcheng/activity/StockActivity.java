/*
 * Shows a pull-to-refresh list filled with placeholder items from DataFactory. Tapping any row
 * opens ProductDetailActivity whatever its position, and the adapter forwards clicks on its "look
 * buy" button here to open ProductBuyListActivity.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.StockAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.helper.DataFactory;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

public class StockActivity extends BaseAnalyticActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private PullToRefreshListView listView;
	private TextView emptyView;

	private StockAdapter adapter;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.stock);
	}

	@Override
	public void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.no_content_tv);
		adapter = new StockAdapter(this);
		// The adapter calls back onClick for buttons inside its rows, which is how look_buy_btn
		// reaches the switch below.
		adapter.setOnClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void loadData() {
		adapter.setData(DataFactory.createPlaceholders());
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
		// Position and id are ignored, so every row leads to the same detail screen.
		startActivity(ProductDetailActivity.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_buy_btn:
			startActivity(ProductBuyListActivity.class);
			break;
		}
	}

}
