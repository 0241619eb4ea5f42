/*
 * Shows one order, fetched by id through OrderApi, and offers the actions that fit its status. The
 * id arrives under EXTRA_KEY via start. loadData hides the content and requests the detail;
 * onResponse fills the product list and calls bindOrderInfo, which reveals the content, picks the
 * action buttons from the status and fills the text fields. Cancel and delete each go through a
 * confirm dialog, and on success they broadcast 21 or 20 and close the screen. Broadcasts 8 and 22
 * make the screen fetch the detail again.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.CommodityAdapter;
import com.calrilin.shangcheng.api.OrderApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.OrderModels;
import com.calrilin.shangcheng.bean.OrderModelsList;
import com.calrilin.shangcheng.utils.TextUtil;
import com.calrilin.shangcheng.widget.ListViewEx;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.DateFormatter;
import com.quanenix.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseAnalyticActivity implements
		View.OnClickListener, OnResponseListener {

	private TextView orderNoTv;
	private TextView orderTimeTv;
	private TextView serviceTv;
	private TextView remarkTv;
	private TextView buyerNameTv;
	private TextView phoneTv;
	private TextView addrTv;
	private TextView productMoneyTv;
	private TextView discountTv;
	private TextView priceTv;
	private CommodityAdapter commodityAdapter;
	private OrderApi orderPresenter;
	/**
	 * This list is handed to the adapter and is cleared and refilled on each detail reply.
	 */
	private List<OrderModels> orderItems = new ArrayList<OrderModels>();
	/**
	 * This is the last loaded order, null until the first detail reply. The comment and return
	 * buttons do nothing while it is null.
	 */
	private OrderModelsList orderInfo;
	private ScrollView contentScrollView;
	private TextView cancelOrderTv;
	private TextView paymentSettlementTv;
	private String orderId;
	private TextView deleteOrderTv;
	private TextView contactServiceTv;
	private TextView logisticsTv;
	private TextView returnRequestTv;
	private TextView commentOrderTv;
	private TextView freightTv;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.order_detail);
	}

	@Override
	public void initViews() {
		freightTv = (TextView) findViewById(R.id.order_freight_tv);
		cancelOrderTv = (TextView) findViewById(R.id.cancel_order_tv);
		cancelOrderTv.setOnClickListener(this);
		paymentSettlementTv = (TextView) findViewById(R.id.payment_settlement_tv);
		paymentSettlementTv.setOnClickListener(this);
		contentScrollView = (ScrollView) findViewById(R.id.content_scrollView);

		ListViewEx commodityList = (ListViewEx) findViewById(R.id.commodity_list);
		commodityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				OrderModels orderModels = (OrderModels) parent
						.getItemAtPosition(position);
				// A tap that yields no item opens nothing; otherwise the commodity screen gets the
				// tapped row's model.
				if (orderModels != null)
					CommodityDetailActivity.start(OrderDetailActivity.this,
							orderModels);
			}
		});
		contactServiceTv = (TextView) findViewById(R.id.contact_customer_service_tv);
		contactServiceTv.setOnClickListener(this);
		orderNoTv = (TextView) findViewById(R.id.order_no_tv);
		orderTimeTv = (TextView) findViewById(R.id.order_time_tv);
		deleteOrderTv = (TextView) findViewById(R.id.order_delete_tv);
		deleteOrderTv.setOnClickListener(this);
		serviceTv = (TextView) findViewById(R.id.service_tv);
		remarkTv = (TextView) findViewById(R.id.remark_tv);
		buyerNameTv = (TextView) findViewById(R.id.order_buyer_name);
		phoneTv = (TextView) findViewById(R.id.order_phone_tv);
		addrTv = (TextView) findViewById(R.id.order_addr);
		productMoneyTv = (TextView) findViewById(R.id.order_product_money_tv);
		discountTv = (TextView) findViewById(R.id.order_discount_tv);
		priceTv = (TextView) findViewById(R.id.order_price_tv);

		logisticsTv = (TextView) findViewById(R.id.look_logistics_tv);
		logisticsTv.setOnClickListener(this);

		returnRequestTv = (TextView) findViewById(R.id.return_request_tv);
		commentOrderTv = (TextView) findViewById(R.id.comment_order_tv);
		returnRequestTv.setOnClickListener(this);
		commentOrderTv.setOnClickListener(this);
		commodityAdapter = new CommodityAdapter(this);
		commodityList.setAdapter(commodityAdapter);
		// loadData, onBroadcast and both confirm dialogs send through this presenter, so they rely
		// on it and its callback being set here.
		orderPresenter = new OrderApi();
		orderPresenter.setCallback(this);
	}

	@Override
	public void loadData() {
		Bundle bundle = getIntent().getExtras();
		// INVISIBLE keeps the layout space while showing no empty fields until bindOrderInfo has
		// data. Without the extra, nothing is requested and the content stays hidden.
		contentScrollView.setVisibility(View.INVISIBLE);
		if (bundle != null) {
			if (bundle.containsKey(EXTRA_KEY)) {
				orderId = bundle.getString(EXTRA_KEY);
				// Keep this number in step with the case in onResponse that handles the reply: 1
				// is detail, 2 is delete, 3 is cancel.
				orderPresenter.setRequestCode(1);
				orderPresenter.getOrderDetail(orderId);
			}
		}
	}

	private static final String EXTRA_KEY = "extra:key";

	/**
	 * Callers open the detail through this, so the id is stored under the key that loadData reads.
	 */
	public static void start(Activity activity, String orderId) {
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_KEY, orderId);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public void onBroadcast(int broadcastId, Bundle data) {
		super.onBroadcast(broadcastId, data);
		switch (broadcastId) {
		// Either broadcast triggers a fresh detail fetch with request code 1, so onResponse
		// redraws the buttons and amounts. The null check skips the fetch if the presenter has not
		// been created yet.
		case 8:
		case 22:
			if (orderPresenter != null) {
				orderPresenter.setRequestCode(1);
				orderPresenter.getOrderDetail(orderId);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_logistics_tv:
			startActivity(LogisticsInfoActivity.class);
			break;
		case R.id.contact_customer_service_tv:
			startActivity(ChooseCustomerServiceActivity.class);
			break;
		case R.id.comment_order_tv:
			// Comment and return need the loaded order, while payment needs only the id.
			if (orderInfo != null)
				CommentOrderActivity.start(this, orderInfo.orderid,
						orderInfo.ordernum, orderInfo.createts);
			break;
		case R.id.return_request_tv:
			if (orderInfo != null) {
				ReturnRequestActivity.start(this, orderInfo);
			}
			break;
		case R.id.payment_settlement_tv:
			if (!TextUtils.isEmpty(orderId))
				ConfirmPayActivity.start(this, orderId);
			break;
		case R.id.cancel_order_tv:
			// Nothing is sent unless the user confirms; the negative button just closes the
			// dialog.
			new AlertDialog.Builder(this).setMessage("是否取消此订单?")
					.setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel goes out as request 3. On success, onResponse broadcasts 21
							// and closes the screen.
							orderPresenter.setRequestCode(3);
							orderPresenter.cancelRefund(orderId);
						}
					}).show();
			break;
		case R.id.order_delete_tv:
			new AlertDialog.Builder(this).setMessage("是否删除此订单?")
					.setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Delete goes out as request 2. On success,
							// onResponse broadcasts 20 and closes the screen.
							orderPresenter.setRequestCode(2);
							orderPresenter.deleteOrder(orderId);
						}
					}).show();
			break;
		}
	}

	@Override
	public void onResponse(Request request, Response response) {
		// Any server message is shown first, even on failure, and only successful replies reach
		// the switch.
		if (response.hasMessage()) {
			ToastUtils.show(OrderDetailActivity.this, response.message);
		}

		if (response.isSuccess()) {
			switch (request.requestCode) {
			case 1:
				if (response.data instanceof OrderModelsList) {
					orderInfo = response.getData(OrderModelsList.class);
					orderItems.clear();
					// Replacing the rows rather than appending keeps a reload from broadcast 8 or
					// 22 from doubling the list.
					orderItems.addAll(orderInfo.plist);
					commodityAdapter.setData(orderItems);
					bindOrderInfo();
				}
				break;
			case 2:
				ToastUtils.show(OrderDetailActivity.this, "删除订单成功");
				sendBroadcast(20);
				finish();
				break;
			case 3:
				sendBroadcast(21);
				ToastUtils.show(OrderDetailActivity.this, "取消订单成功");
				finish();
				break;
			}
		}
	}

	private void bindOrderInfo() {
		if (orderInfo == null)
			return;

		contentScrollView.setVisibility(View.VISIBLE);
		findViewById(R.id.bottom_ll).setVisibility(View.VISIBLE);
		// All optional buttons are hidden first, so a reload after a status change leaves no
		// earlier buttons showing. The switch then shows only those for the current status.
		paymentSettlementTv.setVisibility(View.GONE);
		cancelOrderTv.setVisibility(View.GONE);
		commentOrderTv.setVisibility(View.GONE);
		returnRequestTv.setVisibility(View.GONE);
		deleteOrderTv.setVisibility(View.GONE);

		switch (orderInfo.status) {
		case 0:
			paymentSettlementTv.setVisibility(View.VISIBLE);
			cancelOrderTv.setVisibility(View.VISIBLE);
			break;
		// Case 3 has no break and falls into the delete case, so status 3 shows comment, return
		// and delete. Statuses -3 and -1 show delete only, 0 shows pay and cancel, and any other
		// status shows none of these five.
		case 3:
			commentOrderTv.setVisibility(View.VISIBLE);
			returnRequestTv.setVisibility(View.VISIBLE);
		case -3:
		case -1:
			deleteOrderTv.setVisibility(View.VISIBLE);
			break;
		}

		orderNoTv.setText(String.format(
				getString(R.string.format_order_serial_number),
				orderInfo.ordernum));
		orderTimeTv
				.setText(String.format(getString(R.string.format_order_time),
						DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss",
								orderInfo.createts)));
		buyerNameTv.setText(String.format(getString(R.string.format_contacts),
				orderInfo.receiver));
		phoneTv.setText(orderInfo.phone);
		serviceTv.setText(orderInfo.phone);
		// This second setText is the one that stays on screen: the shop service text built from
		// entdec.
		serviceTv.setText(getString(R.string.shop_service, orderInfo.entdec));
		remarkTv.setText(getString(R.string.shop_remark, orderInfo.remark));
		addrTv.setText(String.format(getString(R.string.format_receiver_addr),
				orderInfo.address));
		// The goods total, discount and payable amount go through TextUtil.formatMoney. Freight is
		// instead converted to a string and put into R.string.format_money directly.
		productMoneyTv.setText(TextUtil.formatMoney(getApplicationContext(),
				orderInfo.initamount));
		discountTv.setText(TextUtil.formatMoney(getApplicationContext(),
				orderInfo.disamount));
		priceTv.setText(TextUtil.formatMoney(getApplicationContext(),
				orderInfo.orderamount));
		freightTv.setText(String.format(getString(R.string.format_money),
				String.valueOf(orderInfo.dlvfee)));
	}

}
