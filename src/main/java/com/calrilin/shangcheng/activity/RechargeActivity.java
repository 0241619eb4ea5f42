/*
 * Collects a recharge amount and payment type, asks the server to create a recharge order, then
 * completes payment through the chosen channel. The complete button validates the amount as digits
 * only and sends createRecharge, using the pay type code as the request code too. onResponse uses
 * that code to choose UnionPay, AliPay or an immediate balance success. Both payment paths report
 * through payCallback, which on success toasts, broadcasts code 18 and finishes. The UnionPay flow
 * returns through onActivityResult, where the pay_result extra and an optional signed result_data
 * decide the outcome.
 */
package com.calrilin.shangcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.PayTypeAdapter2;
import com.calrilin.shangcheng.api.OrderApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.Pay;
import com.calrilin.shangcheng.bean.PayType;
import com.calrilin.shangcheng.helper.DataFactory;
import com.calrilin.shangcheng.utils.UnionPay;
import com.calrilin.shangcheng.widget.ListViewEx;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.social.PayBase;
import com.quanenix.social.pay.AliPay;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值中心
 */
public class RechargeActivity extends BaseAnalyticActivity implements OnResponseListener {

	private PayTypeAdapter2 payTypeAdapter;
	private EditText moneyEdit;

	private UnionPay unionPay;
	private OrderApi payPresenter;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.recharge);
	}

	@Override
	public void initViews() {

		moneyEdit = (EditText) findViewById(R.id.money_et);

		ListViewEx payTypeList = (ListViewEx) findViewById(R.id.pay_type_list);
		payTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				payTypeAdapter.setSelectedPosition(position);
			}
		});
		payTypeAdapter = new PayTypeAdapter2(getApplicationContext());
		payTypeList.setAdapter(payTypeAdapter);
		findViewById(R.id.complete_txt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String moneyString = moneyEdit.getText().toString().trim();
				if(TextUtils.isEmpty(moneyString)){
					ToastUtils.show(RechargeActivity.this, "请输入充值金额");
				} else if(Pattern.compile("[0-9]*").matcher(moneyString).matches()){

					PayType payType = payTypeAdapter.getSelectedItem();

					// The four listed types fall through to order creation, and any other type
					// returns without a request.
					switch (payType){
						case UNIONPAY: // 银联充值
						case WXPAY: // 微信充值
						case ALIPAY: // 支付宝充值
						case BALANCE: // 零钱充值
							break;
						default:
							return;
					}

					// Reusing the pay type code as the request code lets onResponse pick the
					// channel without keeping extra state.
					payPresenter.setRequestCode(payType.getCode());
					payPresenter.createRecharge(moneyString, payType.getCode());
				}
			}
		});

	}

	@Override
	public void loadData() {
		payTypeAdapter.setData(DataFactory.createRechargePayTypes());

		payPresenter = new OrderApi();
		payPresenter.setDialogActivity(getClass());
		payPresenter.setCallback(this);
	}

	@Override
	public void onResponse(Request requestInfo, Response responseInfo) {
		if(responseInfo.isError()){
			ToastUtils.show(this, responseInfo.message);
		} else {

			// Only a Pay payload is acted on; other successful data does nothing.
			if(responseInfo.data instanceof Pay){

				Pay payment = responseInfo.getData(Pay.class);

				// The UnionPay instance is kept in a field because onActivityResult later uses it
				// to verify the returned signature.
				if(requestInfo.requestCode == PayType.UNIONPAY.getCode()){
					unionPay = new UnionPay(this);
					unionPay.setCallback(payCallback);
					unionPay.setOutTradeNo(payment.payid);
					unionPay.setNotifyUrl(payment.backurl);
					unionPay.pay(payment.tn);
				} else if(requestInfo.requestCode == PayType.ALIPAY.getCode()){
					AliPay aliPay = new AliPay(this);
					aliPay.setCallback(payCallback);
					aliPay.setOutTradeNo(payment.payid);
					aliPay.setNotifyUrl(payment.backurl);
					aliPay.pay(payment.name, payment.memo, payment.money);
				}else if(requestInfo.requestCode == PayType.BALANCE.getCode()){
					ToastUtils.show(this, "充值成功");
					sendBroadcast(18);
					finish();
				}
			}

		}
	}

	private PayBase.PayCallback payCallback = new PayBase.PayCallback() {
		@Override
		public void onSuccess() {
			ToastUtils.show(RechargeActivity.this, "充值成功");
			sendBroadcast(18);
			finish();
		}

		@Override
		public void onFailure(String code) {
			ToastUtils.show(RechargeActivity.this, "支付失败");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}

		// Reads pay_result from the returned extras. Values other than success, fail and cancel
		// match no branch and are ignored.
		final String payResult = data.getExtras().getString("pay_result");
		// 支付成功
		if ("success".equalsIgnoreCase(payResult)) {
			// When result_data is present, its data field is verified against its sign field with
			// unionPay.isValid. A JSON parse failure only prints the trace, so neither callback
			// runs. Without result_data, success is reported directly.
			if(data.hasExtra("result_data")){
				String result = data.getExtras().getString("result_data");
				try {
					JSONObject resultJson = new JSONObject(result);
					String sign = resultJson.getString("sign");
					String dataOrg = resultJson.getString("data");
					// 验证签名
					if (unionPay.isValid(dataOrg, sign, "01")) {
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
		} else if (payResult.equalsIgnoreCase("fail")) {// 支付失败
			payCallback.onFailure("");
		} else if (payResult.equalsIgnoreCase("cancel")) { //取消支付
			// A cancel is reported through onFailure, so the user sees the same failure toast as a
			// failed payment.
			payCallback.onFailure("");
		}
	}
}
