/*
 * Collects payment for a newly placed order. loadData fills the amount rows from float extras,
 * hiding the cash, online and month rows when their amount is missing or zero, and keeps the order
 * id, total and balance. Tapping complete sends payOrder with the selected pay type's code as both
 * request code and pay method, plus whether the balance switch is on. onResponse then treats a
 * zero remaining amount as already paid, hands the Pay data to UnionPay or AliPay, or succeeds at
 * once for balance payment. Outcomes reach PayStatusActivity through payCallback, which
 * onActivityResult also drives for UnionPay.
 */
package com.calrilin.shangcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.PayTypeAdapter2;
import com.calrilin.shangcheng.api.OrderApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.Pay;
import com.calrilin.shangcheng.bean.PayType;
import com.calrilin.shangcheng.helper.DataFactory;
import com.calrilin.shangcheng.utils.TextUtil;
import com.calrilin.shangcheng.utils.UnionPay;
import com.calrilin.shangcheng.widget.ListViewEx;
import com.sevenheaven.iosswitch.ShSwitchView;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.social.PayBase;
import com.quanenix.social.pay.AliPay;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSuccActivity extends BaseAnalyticActivity implements AdapterView.OnItemClickListener,
		OnResponseListener {

	private PayTypeAdapter2 payTypeAdapter;
	private OrderApi orderPresenter;
	private ShSwitchView balanceSwitch;
	private TextView onlineText;
	private TextView goodsPriceText;
	private TextView freightText;
	private TextView cashText;
	private TextView monthText;
	private TextView totalPriceText;
	private String orderId;
	/**
	 * Read from the extras in loadData; the balance switch uses both to show the payable amount.
	 */
	private float total;
	private float balance;
	/**
	 * Mirrors the balance switch and is sent to payOrder as 1 or 0.
	 */
	boolean useBalance;
	/**
	 * The last Pay reply; its money value is shown on the status screen.
	 */
	private Pay payInfo;
	/**
	 * Kept as a field because onActivityResult needs it to check the returned signature.
	 */
	private UnionPay unionPay;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.order_succ);

	}

	@Override
	public void initViews() {
		totalPriceText = (TextView) findViewById(R.id.total_price_tv);

		balanceSwitch = (ShSwitchView) findViewById(R.id.switch_view);
		balanceSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isChecked) {
				if(isChecked){
					//扣除用户余额后的总价
					float diff = Math.max(total - balance, 0);
					totalPriceText.setText(TextUtil.formatMoney(App.getInstance(), diff));
				}else{
					totalPriceText.setText(TextUtil.formatMoney(App.getInstance(), total));
				}
				useBalance = isChecked;
			}
		});
		goodsPriceText = (TextView) findViewById(R.id.goods_price_tv);
		onlineText = (TextView) findViewById(R.id.online_tv);
		cashText = (TextView) findViewById(R.id.cash_tv);
		monthText = (TextView) findViewById(R.id.month_tv);
		freightText = (TextView) findViewById(R.id.freight_tv);

		ListViewEx payTypeList = (ListViewEx) findViewById(R.id.pay_type_list);
		payTypeAdapter = new PayTypeAdapter2(getApplicationContext());
		payTypeList.setAdapter(payTypeAdapter);
		payTypeList.setOnItemClickListener(this);

		findViewById(R.id.complete_txt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only BALANCE, ALIPAY and UNIONPAY send a request, and only when an order id was
				// supplied; other types do nothing.
				PayType payType = payTypeAdapter.getSelectedItem();
				switch (payType) {
					case BALANCE: //账户余额
					case ALIPAY: //支付宝
					case UNIONPAY: //银联支付

						if (!TextUtils.isEmpty(orderId)){
							// The pay type code doubles as the request code, so onResponse can
							// tell which channel to continue with.
							orderPresenter.setRequestCode(payType.getCode());
							orderPresenter.payOrder(orderId, payType.getCode(), useBalance ? 1 : 0);
						}

						break;
					default:
						break;
				}
			}
		});
	}

	//支付结果回调接口
	private PayBase.PayCallback payCallback = new PayBase.PayCallback() {
		@Override
		public void onSuccess() {
			onPaySuccess();
		}
		// Reuses the launching intent's extras, so the status screen also receives them, with
		// is_pay_ok false and the order id. This screen stays open, unlike on success.
		@Override
		public void onFailure(String message) {
			//跳转到支付失败
			Bundle extras = getIntent().getExtras();
			extras.putBoolean("extra:is_pay_ok", false);
			extras.putString("ORDER_ID", orderId);
			startActivity(PayStatusActivity.class, extras);
		}
	};

	//支付成功
	private void onPaySuccess(){
		// Action 8 makes OrderQueryResultActivity reload its list.
		sendBroadcast(8);
		sendBroadcast(6);
		ToastUtils.show(this, "支付成功");

		//跳转到支付完成界面
		Bundle extras = new Bundle();
		extras.putString("ORDER_ID", orderId);
		extras.putBoolean("extra:is_pay_ok", true);
		// The amount shown as paid comes from the server reply, or "0.00" when no reply was kept.
		if (payInfo != null) {
			extras.putString("EXTRA:MONEY", payInfo.money);
		} else {
			extras.putString("EXTRA:MONEY", "0.00");
		}
		startActivity(PayStatusActivity.class, extras);

		// Finishing removes the payment screen after success.
		finish();
	}

	@Override
	public void loadData() {
		payTypeAdapter.setData(DataFactory.createOrderPayTypes());

		// The presenter is created here, so the complete button works only after loadData has run.
		orderPresenter = new OrderApi();
		orderPresenter.setCallback(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("extra:cash")) {
				// A zero amount hides its row, the same as a missing key.
				if (extras.getFloat("extra:cash") != 0) {
					cashText.setText(TextUtil.formatMoney(App.getInstance(), extras.getFloat("extra:cash")));
				}else{
					findViewById(R.id.cash_ll).setVisibility(View.GONE);
				}
			} else {
				findViewById(R.id.cash_ll).setVisibility(View.GONE);
			}
			if (extras.containsKey("extra:balance")) {
				// The balance is both shown in goodsPriceText and kept for the switch; without the
				// key it stays 0.
				balance = extras.getFloat("extra:balance");
				goodsPriceText.setText(TextUtil.formatMoney(App.getInstance(), balance));
			} else {
				goodsPriceText.setText(TextUtil.formatMoney(App.getInstance(), 0));
			}
			if (extras.containsKey("extra:online")) {
				if (extras.getFloat("extra:online") != 0) {
					onlineText.setText(TextUtil.formatMoney(App.getInstance(), extras.getFloat("extra:online")));
				}else{
					findViewById(R.id.online_ll).setVisibility(View.GONE);
				}
			} else {
				findViewById(R.id.online_ll).setVisibility(View.GONE);
			}
			if (extras.containsKey("extra:month")) {
				if (extras.getFloat("extra:month") != 0) {
					monthText.setText(TextUtil.formatMoney(App.getInstance(), extras.getFloat("extra:month")));
				}else{
					findViewById(R.id.month_ll).setVisibility(View.GONE);
				}
			} else {
				findViewById(R.id.month_ll).setVisibility(View.GONE);
			}

			if (extras.containsKey("extra:order")) {
				orderId = extras.getString("extra:order");
			}
			if (extras.containsKey("extra:total")) {
				total = extras.getFloat("extra:total");
				totalPriceText.setText(TextUtil.formatMoney(App.getInstance(), total));
			} else {
				totalPriceText.setText(TextUtil.formatMoney(App.getInstance(), 0));
			}
			if (extras.containsKey("extra:dlvfee")) {
				freightText.setText(TextUtil.formatMoney(App.getInstance(), extras.getFloat("extra:dlvfee")));
			} else {
				freightText.setText(TextUtil.formatMoney(App.getInstance(), 0));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		payTypeAdapter.setSelectedPosition(position);
	}

	@Override
	public void onResponse(Request request, Response response) {
		if (response.isError()) {
			ToastUtils.show(this, response.message);
		} else {
			if (response.data instanceof Pay) {
				payInfo = response.getData(Pay.class);
				if (request.requestCode == PayType.UNIONPAY.getCode()) {
					// A zero remaining amount means the balance covered everything, so no payment
					// SDK is started; a reply of "0.00" parses to 0 and goes straight to success.
					if (Float.parseFloat(payInfo.money) == 0) {
						//全部余额支付
						onPaySuccess();
					} else {
						// The trade number is payid, the notify URL is backurl, and the payment
						// runs with tn.
						unionPay = new UnionPay(this);
						unionPay.setCallback(payCallback);
						unionPay.setOutTradeNo(payInfo.payid);
						unionPay.setNotifyUrl(payInfo.backurl);
						unionPay.pay(payInfo.tn);
					}

				} else if (request.requestCode == PayType.ALIPAY.getCode()) {
					if (Float.parseFloat(payInfo.money) == 0) {
						//全部余额支付
						onPaySuccess();
					} else {
						// AliPay receives the trade number and notify URL in the same way, then
						// pays with name, memo and money.
						AliPay aliPay = new AliPay(OrderSuccActivity.this);
						aliPay.setCallback(payCallback);
						aliPay.setOutTradeNo(payInfo.payid);
						aliPay.setNotifyUrl(payInfo.backurl);
						aliPay.pay(payInfo.name, payInfo.memo, payInfo.money);
					}
				} else if (request.requestCode == PayType.BALANCE.getCode()) {
					// Balance payment is complete once the server replies, with no SDK step.
					onPaySuccess();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Receives the UnionPay control's result; a null intent is ignored.
		if (intent != null) {
				/*
				 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
				 */
			String result = intent.getExtras().getString("pay_result");
			if ("success".equalsIgnoreCase(result)) {
				// With result_data present, the signed data is checked through unionPay.isValid
				// before success is reported. A JSON error only prints the stack trace, so neither
				// callback runs. Without result_data, success is assumed.
				if (intent.hasExtra("result_data")) {
					String resultData = intent.getExtras().getString("result_data");
					try {
						JSONObject resultJson = new JSONObject(resultData);
						String sign = resultJson.getString("sign");
						String data = resultJson.getString("data");
						//验证签名
						if (unionPay.isValid(data, sign, "01")) {
							payCallback.onSuccess();
						} else {
							payCallback.onFailure("");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					payCallback.onSuccess();
				}
			} else if ("fail".equalsIgnoreCase(result)) {
				// Fail and cancel both report failure; any other result string is ignored.
				payCallback.onFailure("");
			} else if ("cancel".equalsIgnoreCase(result)) {
				payCallback.onFailure("");
			}
		}
	}
}
