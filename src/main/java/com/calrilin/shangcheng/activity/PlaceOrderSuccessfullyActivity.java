/*
 * Confirms that an order was placed and offers to go home or to the order's detail. loadData reads
 * order:id and hides the detail link when it is missing or empty, and onClick checks it again
 * before opening. Either action finishes this screen.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;

public class PlaceOrderSuccessfullyActivity extends BaseAnalyticActivity implements View.OnClickListener{
	
	private String orderId;
	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.place_order_successfully);
	}

	@Override
	public void initViews() {
		findViewById(R.id.pay_status_go_home_tv).setOnClickListener(this);
		findViewById(R.id.pay_status_order_detail_txt).setOnClickListener(this);
	}

	@Override
	public void loadData() {
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null && bundle.containsKey("order:id")){
			orderId=bundle.getString("order:id");
		}
		// A missing or empty id hides the detail link, so the user can only go home.
		findViewById(R.id.pay_status_order_detail_txt).setVisibility(TextUtils.isEmpty(orderId)?View.GONE:View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pay_status_go_home_tv:
			startActivity(MainActivity.class);
			finish();
			break;
		case R.id.pay_status_order_detail_txt:
			// The second check keeps an empty id from reaching OrderDetailActivity.
			if(!TextUtils.isEmpty(orderId)) {
				OrderDetailActivity.start(this, orderId);
				finish();
			}
			break;
		}
			
	}

}
