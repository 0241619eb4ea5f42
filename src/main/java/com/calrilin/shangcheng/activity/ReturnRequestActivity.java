/*
 * Shows an order's number, creation time and amount, and sends a return request with a typed
 * reason. start packs the order as a parcelable under "extra:key", and loadData reads it back,
 * creates the OrderApi with this activity as its callback, and fills the three texts. The submit
 * button leads to submitReturnRequest, which needs a non-empty reason and a loaded order before it
 * calls cancelOrder with the order id. onResponse shows the outcome and closes the screen on
 * success.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.api.OrderApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.OrderModelsList;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.DateFormatter;
import com.quanenix.lib.utils.ToastUtils;

/**
 * 申请退货
 */

public class ReturnRequestActivity extends BaseAnalyticActivity implements View.OnClickListener, OnResponseListener {
	@Override
	public void initialize(Bundle saveInstanceState, String activityName) {
		setContentView(R.layout.return_request);
	}

	private TextView orderNumberText;
	private TextView orderTimeText;
	private TextView amountText;
	private EditText reasonEdit;
	/**
	 * Stays null when the intent carries no order under "extra:key"; submitReturnRequest then
	 * sends nothing.
	 */
	private OrderModelsList order;
	private OrderApi returnService;

	@Override
	public void initViews() {
		orderNumberText = (TextView) findViewById(R.id.order_number_tv);
		orderTimeText = (TextView) findViewById(R.id.order_time_tv);
		amountText = (TextView) findViewById(R.id.money_tv);
		reasonEdit = (EditText) findViewById(R.id.content_et);
		findViewById(R.id.submit_btn).setOnClickListener(this);
	}

	@Override
	public void loadData() {
		returnService =new OrderApi();
		returnService.setCallback(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("extra:key")) {
			order = extras.getParcelable("extra:key");

			if (order != null) {
				orderNumberText.setText(String.format(getString(R.string.format_order_serial_number), order.ordernum));
				// createts is rendered with the pattern yyyy-MM-dd HH:mm:ss.
				orderTimeText.setText(String.format(getString(R.string.format_order_time), DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", order.createts)));
				amountText.setText(String.format(getString(R.string.return_request_count), order.orderamount));
			}
		}
	}

	/**
	 * The data must be an OrderModelsList, because loadData casts the parcelable to that type.
	 */
	public static void start(Activity activity, Parcelable data) {
		Intent intent = new Intent(activity, ReturnRequestActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("extra:key", data);
		intent.putExtras(bundle);

		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit_btn:
				submitReturnRequest();
				break;
		}
	}

	private void submitReturnRequest() {
		String reason = reasonEdit.getText().toString().trim();
		// The reason is trimmed first, so text made only of spaces counts as empty.
		if(TextUtils.isEmpty(reason)){
			ToastUtils.show(ReturnRequestActivity.this, "请输入退货原因");
			return;
		}
		// Without an order the tap does nothing, and no message is shown.
		if(order != null){
			returnService.cancelOrder(order.orderid, reason);
		}
	}

	@Override
	public void onResponse(Request request, Response response) {
		// On error the server message is shown and the screen stays open, so the user can submit
		// again.
		if (response.isError()) {
			ToastUtils.show(ReturnRequestActivity.this, response.message);
		}

		if (response.isSuccess()) {
			ToastUtils.show(ReturnRequestActivity.this, "提交申请成功");
			finish();
		}
	}
}
