/*
 * Shows the outcome of a payment from the extras OrderSuccActivity writes: ORDER_ID, EXTRA:MONEY
 * and extra:is_pay_ok. Without ORDER_ID the layout is left as it is. Success shows the amount paid
 * and the success section. Failure hides that section and relabels the home button as pay again,
 * which then only closes this screen.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;

public class PayStatusActivity extends BaseAnalyticActivity implements View.OnClickListener {

	private ImageView stateImage;
	private TextView stateText;
	private LinearLayout successLayout;
	private TextView realPayText;
	private TextView goHomeText;
	private String orderId;
	/**
	 * Kept so onClick can choose between going home and just closing.
	 */
	private boolean payOk;
	
	@Override
	public void initialize(Bundle savedInstanceState,String activityName) {
		setContentView(R.layout.pay_status);
	}

	@Override
	public void initViews() {
		stateImage = (ImageView) findViewById(R.id.pay_status_state_iv);
		stateText = (TextView) findViewById(R.id.pay_status_state_txt);

		successLayout = (LinearLayout) findViewById(R.id.pay_status_success_count);
		realPayText = (TextView) findViewById(R.id.pay_status_real_pay_txt);

		findViewById(R.id.pay_status_order_detail_txt).setOnClickListener(this);
		goHomeText = (TextView) findViewById(R.id.pay_status_go_home_tv);
		goHomeText.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("ORDER_ID")) {
			orderId = bundle.getString("ORDER_ID");
			String money = bundle.getString("EXTRA:MONEY");
			//是否支付成功
			payOk = bundle.getBoolean("extra:is_pay_ok", false);
			showPayStatus(money, payOk);
		}
	}

	private void showPayStatus(String money, boolean payOk) {
		if (payOk) {
			stateImage.setImageResource(R.mipmap.pay_status_state_success_ic);
			stateText.setText(getString(R.string.pay_success_points));
			// The money string is inserted into the formatted amount text; it is null when
			// EXTRA:MONEY was not passed.
			realPayText.setText(getString(R.string.pay_status_real_pay_count, money));
			successLayout.setVisibility(View.VISIBLE);
		} else {
			stateImage.setImageResource(R.mipmap.pay_status_state_failed_ic);
			stateText.setText(getString(R.string.pay_fail_points));
			goHomeText.setText(R.string.pay_again);
			successLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay_status_order_detail_txt://查看订单详情
				OrderDetailActivity.start(this, orderId);
				break;
			case R.id.pay_status_go_home_tv:
				// Both outcomes finish this screen; only success opens MainActivity first.
				if (payOk) {
					//回到首页
					startActivity(MainActivity.class);
				}
				finish();
				break;
		}
	}
}
