/*
 * Loads one order by id, shows its details and the payment choices, then starts a payment and
 * sends the user to a status screen with the outcome. loadData asks for the order detail.
 * onResponse receives it as an OrderModelsList, fills the pay-type list and reveals the content.
 * Tapping complete sends payOrder with the selected pay type's code, which is also set as the
 * request code. The Pay reply is dispatched by that code to UnionPay, AliPay, WxPay or straight to
 * success. Every outcome ends in paymentCallback or onPaySuccess, which open PayStatusActivity
 * with the order id and the total.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.PayTypeAdapter2;
import com.calrilin.shangcheng.api.OrderApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.OrderModelsList;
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
import com.quanenix.social.pay.WxPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, row-tap and HTTP listener, so every event lands on this one instance and
 * shares order, orderId and presenter.
 */
public class ConfirmPayActivity extends BaseAnalyticActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnResponseListener {
    private TextView balanceTv, completeTxt, couponTv, freightTv,
            goodsPriceTv, orderNumberTv, orderTimeTv, payUserNameTv, payUserPhoneTv, payAddressTv, totalPriceTv;
    /**
     * One OrderApi serves both the detail request and the pay request; the request code set just
     * before each call is what onResponse later uses to tell the pay methods apart.
     */
    private OrderApi presenter;
    /**
     * Stays null until the order-detail reply arrives; every pay branch and both result paths
     * check it, so taps before loading do nothing.
     */
    private OrderModelsList order;
    /**
     * Read from the "extra:key" extra and forwarded to the status screen as "ORDER_ID", rather
     * than the order's own pay order id.
     */
    private String orderId;
    private PayTypeAdapter2 payTypeAdapter;
    private ShSwitchView balanceSwitch;
    /**
     * Mirrors the balance switch and is sent to payOrder as a flag: switch on gives 1 as the third
     * argument, off gives 0.
     */
    boolean useBalance;

    /**
     * Kept in a field, unlike the AliPay and WxPay objects, because onActivityResult needs it
     * afterwards to check the result signature.
     */
    private UnionPay unionPay;
    /**
     * Shared by all three SDK payments and by onActivityResult, so every non-balance result
     * funnels through these two methods.
     */
    private PayBase.PayCallback paymentCallback = new PayBase.PayCallback() {

        @Override
        public void onSuccess() {
            onPaySuccess();
        }

        @Override
        public void onFailure(String error) {
            // A failure is ignored while the order is unknown. The bundle is built on this
            // activity's own launch extras, so "extra:key" travels along too. "extra:is_pay_ok"
            // false marks the outcome. Unlike onPaySuccess, this activity is not finished and
            // stays underneath the status screen.
            if (order != null) {
                Bundle extras = getIntent().getExtras();
                extras.putBoolean("extra:is_pay_ok", false);
                extras.putString("ORDER_ID", orderId);
                extras.putString("EXTRA:MONEY", String.valueOf(order.getTotalPrice()));

                startActivity(PayStatusActivity.class, extras);

                ToastUtils.show(ConfirmPayActivity.this, "支付失败");
            }
        }
    };

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.confirm_pay);
    }

    @Override
    public void initViews() {
        freightTv = (TextView) findViewById(R.id.freight_tv);
        balanceTv = (TextView) findViewById(R.id.balance_tv);
        couponTv = (TextView) findViewById(R.id.coupon_tv);
        goodsPriceTv = (TextView) findViewById(R.id.goods_price_tv);
        orderNumberTv = (TextView) findViewById(R.id.order_number_tv);
        orderTimeTv = (TextView) findViewById(R.id.order_time_tv);
        payUserNameTv = (TextView) findViewById(R.id.pay_user_name);
        payUserPhoneTv = (TextView) findViewById(R.id.pay_user_phone);
        payAddressTv = (TextView) findViewById(R.id.pay_order_buyer_address_txt);
        totalPriceTv = (TextView) findViewById(R.id.total_price_tv);

        ListViewEx payTypeListView = (ListViewEx) findViewById(R.id.pay_type_list);
        completeTxt = (TextView) findViewById(R.id.complete_txt);
        completeTxt.setOnClickListener(this);
        // The adapter is built with the application context and stays empty until loadData's order
        // reply supplies the pay types.
        payTypeAdapter = new PayTypeAdapter2(getApplicationContext());
        payTypeListView.setAdapter(payTypeAdapter);
        payTypeListView.setOnItemClickListener(this);
        balanceSwitch = (ShSwitchView) findViewById(R.id.switch_view);
        // The switch only updates useBalance; nothing is sent until complete is tapped.
        balanceSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {

            @Override
            public void onSwitchStateChange(boolean isOn) {
                useBalance = isOn;
            }
        });
    }

    /**
     * Entry point: the order id goes under "extra:key", the only key loadData reads.
     */
    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, ConfirmPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra:key", orderId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void loadData() {
        // Content stays invisible until showOrder has data to put in it.
        findViewById(R.id.content_scrollView).setVisibility(View.INVISIBLE);
        Bundle extras = getIntent().getExtras();
        presenter = new OrderApi();
        // The presenter is told this activity class for its dialogs and uses this instance as its
        // callback, so replies come back to onResponse.
        presenter.setDialogActivity(this.getClass());
        presenter.setCallback(this);
        if (extras != null && extras.containsKey("extra:key")) {
            orderId = extras.getString("extra:key");
            if (!TextUtils.isEmpty(orderId)) {
                // Request code 1 marks the detail request, but onResponse recognises its reply by
                // the payload type OrderModelsList, not by this code.
                presenter.setRequestCode(1);
                presenter.getOrderDetail(orderId);
            }
        }
    }

    /**
     * Does nothing without an order. Otherwise it reveals the complete button and content and
     * formats every money field through TextUtil.formatMoney.
     */
    private void showOrder() {
        if (order != null) {
            completeTxt.setVisibility(View.VISIBLE);
            findViewById(R.id.content_scrollView).setVisibility(View.VISIBLE);
            orderNumberTv.setText(String.format(getString(R.string.format_order_no), order.getPayOrderNum()));
            orderTimeTv.setText(String.format(getString(R.string.format_order_time), order.getPayOrderTime()));
            payUserNameTv.setText(order.getPayUserName());
            payUserPhoneTv.setText(order.getPayUserPhone());
            payAddressTv.setText(order.getPayUserAddr());
            freightTv.setText(TextUtil.formatMoney(getApplicationContext(), order.dlvfee));
            couponTv.setText(TextUtil.formatMoney(getApplicationContext(), order.getCouponPrice()));
            goodsPriceTv.setText(TextUtil.formatMoney(getApplicationContext(), order.getPayGoodsPrice()));
            totalPriceTv.setText(TextUtil.formatMoney(getApplicationContext(), order.getTotalPrice()));
            balanceTv.setText(TextUtil.formatMoney(getApplicationContext(), order.userBalance));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complete_txt:
                // The selection comes from the adapter, set by onItemClick.
                PayType payType = payTypeAdapter.getSelectedItem();
                // All four branches send the same request and differ only in the code passed; that
                // code later picks the SDK in onResponse.
                switch (payType) {
                    case ALIPAY:
                        if (order != null) {
                            presenter.setRequestCode(payType.getCode());
                            presenter.payOrder(order.getPayOrderId(), payType.getCode(), useBalance ? 1 : 0);
                        }
                        break;
                    case WXPAY:
                        if (order != null) {
                            presenter.setRequestCode(payType.getCode());
                            presenter.payOrder(order.getPayOrderId(), payType.getCode(), useBalance ? 1 : 0);
                        }
                        break;
                    case UNIONPAY:
                        if (order != null) {
                            presenter.setRequestCode(payType.getCode());
                            presenter.payOrder(order.getPayOrderId(), payType.getCode(), useBalance ? 1 : 0);
                        }
                        break;
                    case BALANCE:
                        if (order != null) {
                            presenter.setRequestCode(payType.getCode());
                            presenter.payOrder(order.getPayOrderId(), payType.getCode(), useBalance ? 1 : 0);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Broadcasts code 8, opens the status screen with "extra:is_pay_ok" true, reports RESULT_OK to
     * any caller and closes this screen.
     */
    private void onPaySuccess() {
        if (order != null) {
            sendBroadcast(8);
            Bundle extras = getIntent().getExtras();
            extras.putString("ORDER_ID", orderId);
            extras.putBoolean("extra:is_pay_ok", true);
            extras.putString("EXTRA:MONEY", String.valueOf(order.getTotalPrice()));

            startActivity(PayStatusActivity.class, extras);
            ToastUtils.show(this, "支付成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    // =============================================================
    // AdapterView.OnItemClickListener
    // =============================================================
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the choice; no request is made until complete is tapped.
        payTypeAdapter.setSelectedPosition(position);
    }

    // =============================================================
    // OnResponseListener
    // =============================================================
    @Override
    public void onResponse(Request request, Response response) {
        // An error from either request only shows a toast and leaves state unchanged, so complete
        // can be tapped again.
        if (response.isError()) {
            ToastUtils.show(this, response.message);
        } else {
            // The reply is recognised by its payload type first; only a Pay payload is then split
            // by the request code that was sent.
            if (response.data instanceof Pay) {
                Pay pay = response.getData(Pay.class);
                // For UnionPay, the server's tn is handed to the SDK, and the result comes back
                // through onActivityResult.
                if (request.requestCode == PayType.UNIONPAY.getCode()) {
                    unionPay = new UnionPay(this);
                    unionPay.setCallback(paymentCallback);
                    unionPay.setOutTradeNo(pay.payid);
                    unionPay.setNotifyUrl(pay.backurl);
                    unionPay.pay(pay.tn);
                } else if (request.requestCode == PayType.ALIPAY.getCode()) {
                    // If the server reports a zero amount, for example "0.00" parsing to 0.0,
                    // success is declared without calling the SDK.
                    if (Float.parseFloat(pay.money) == 0) {
                        onPaySuccess();
                    } else {
                        AliPay aliPay = new AliPay(this);
                        aliPay.setCallback(paymentCallback);
                        aliPay.setOutTradeNo(pay.payid);
                        aliPay.setNotifyUrl(pay.backurl);
                        aliPay.pay(pay.name, pay.memo, pay.money);
                    }
                } else if (request.requestCode == PayType.BALANCE.getCode()) {
                    // For a balance payment, a non-error reply is itself treated as paid.
                    onPaySuccess();
                } else {// wxpay
                    if (Float.parseFloat(pay.money) == 0) {
                        onPaySuccess();
                    } else {
                        WxPay weixin = new WxPay(this);
                        weixin.setCallback(paymentCallback);
                        weixin.setOutTradeNo(pay.payid);
                        weixin.setNotifyUrl(pay.backurl);
                        weixin.pay(pay.name, pay.memo, pay.money);
                    }
                }
            } else if (response.data instanceof OrderModelsList) {
                order = response.getData(OrderModelsList.class);
                // The pay types are filled only once the order is known, so nothing can be
                // selected earlier.
                payTypeAdapter.setData(DataFactory.createPayTypes());
                showOrder();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is read from the "pay_result" extra, compared without regard to case.
        if (data != null) {
            String payResult = data.getExtras().getString("pay_result");
            if ("success".equalsIgnoreCase(payResult)) {
                // When "result_data" is present, its JSON "data" and "sign" are checked with
                // unionPay.isValid(..., "01"). A match calls onSuccess; otherwise it calls
                // onFailure.
                if (data.hasExtra("result_data")) {
                    String result = data.getExtras().getString("result_data");
                    JSONObject resultJson;
                    try {
                        resultJson = new JSONObject(result);
                        String sign = resultJson.getString("sign");
                        String dataOrg = resultJson.getString("data");

                        if (unionPay.isValid(dataOrg, sign, "01")) {
                            paymentCallback.onSuccess();
                        } else {
                            paymentCallback.onFailure("");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A "success" without "result_data" counts as paid with no signature check.
                    paymentCallback.onSuccess();
                }
            } else if (payResult.equalsIgnoreCase("fail")) {
                paymentCallback.onFailure("");
            } else if (payResult.equalsIgnoreCase("cancel")) {
                paymentCallback.onFailure("");
            }
        }
    }
}
