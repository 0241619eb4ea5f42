/*
 * Shows a list of buy items filled from DataFactory.createPlaceholders, with no network request.
 * The adapter forwards view clicks to this activity, and only a click on ship_btn opens
 * ShipDetailActivity.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.BuyItemAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.helper.DataFactory;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

public class ProductBuyListActivity extends BaseAnalyticActivity implements View.OnClickListener {

	private PullToRefreshListView listView;
	private BuyItemAdapter adapter;
	private TextView noContentText;
	
	@Override
	public void initialize(Bundle savedInstanceState,String activityName) {
		setContentView(R.layout.product_buy);
	}

	@Override
	public void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		noContentText = (TextView) findViewById(R.id.no_content_tv);
				
		adapter = new BuyItemAdapter(this);
		// The adapter reports row button clicks here; onClick switches on the view id, so other
		// ids are ignored.
		adapter.setClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void loadData() {
		adapter.setData(DataFactory.createPlaceholders());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ship_btn:
			startActivity(ShipDetailActivity.class);
			break;
		}
	}
}
