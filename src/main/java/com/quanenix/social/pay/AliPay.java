/*
 * Runs an Alipay payment: pay builds the order string from AppConfig and this instance's order
 * number and notify URL, signs it with the RSA key, and appends sign and sign_type;
 * payWithOrderInfo takes such a finished string directly. The SDK call runs inside a
 * BackgroundTask, and its result status becomes notifySuccess or notifyFailure on the static
 * PayBase callback.
 */
package com.quanenix.social.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.quanenix.lib.utils.BackgroundTask;
import com.quanenix.social.AppConfig;
import com.quanenix.social.PayBase;
import com.quanenix.social.R;
import com.quanenix.social.pay.extra.alipay.PayResult;
import com.quanenix.social.pay.extra.alipay.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class AliPay extends PayBase {

    public AliPay(Activity activity) {
        super(activity);
    }

    public void pay(String subject, String body, String totalFee) {
        String orderInfo = buildOrderInfo(subject, body, totalFee);
        // The signature covers only the order fields, so sign and sign_type must be appended after
        // signing, not before.
        String sign = signOrder(orderInfo);
        try {
            // URL-encoded before embedding in the quoted string; if encoding fails, the raw
            // signature is used.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The result reads partner="..."&...&return_url="m.alipay.com"&sign="..."&sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignTypeParam();
        payWithOrderInfo(payInfo);
    }

    public void payWithOrderInfo(final String orderInfo) {
        new BackgroundTask<Void, Void, PayResult>() {
            @Override
            protected PayResult doInBackground(Void... params) {
                PayTask payTask = new PayTask(activity);
                PayResult payResult = null;
                try {
                    // Any exception from the SDK leaves payResult null, which onPostExecute
                    // reports as pay_fail.
                    Map<String, String> result = payTask.payV2(orderInfo, true);
                    payResult = new PayResult(result);
                } catch (Exception ignored) {
                }
                return payResult;
            }

            @Override
            protected void onPostExecute(PayResult payResult) {
                // the pay SDK call threw
                if (payResult == null) {
                    notifyFailure(activity.getString(R.string.pay_fail));
                    return;
                }
                String resultStatus = payResult.getResultStatus();
                // 9000 maps to success, 8000 to the pay_fail_wait message, and every other status,
                // including null, to pay_fail.
                if (TextUtils.equals(resultStatus, "9000")) {
                    notifySuccess();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    notifyFailure(activity.getString(R.string.pay_fail_wait));
                } else {
                    notifyFailure(activity.getString(R.string.pay_fail));
                }
            }
        }.execute();
    }

    private String buildOrderInfo(String subject, String body, String totalFee) {

        // Each field is written as key="value" joined by &; null subject, body, fee or config
        // values become the text null.
        StringBuilder orderInfo = new StringBuilder();
        orderInfo.append("partner=\"").append(AppConfig.getPartner()).append("\"");
        orderInfo.append("&seller_id=\"").append(AppConfig.getSellerId()).append("\"");
        orderInfo.append("&out_trade_no=\"").append(getOutTradeNo()).append("\"");
        orderInfo.append("&subject=\"").append(subject).append("\"");
        orderInfo.append("&body=\"").append(body).append("\"");
        orderInfo.append("&total_fee=\"").append(totalFee).append("\"");
        orderInfo.append("&notify_url=\"").append(getNotifyUrl()).append("\"");
        // The fields from here on are the same for every order.
        orderInfo.append("&service=\"").append("mobile.securitypay.pay").append("\"");
        // 支付类型， 无需改动
        orderInfo.append("&payment_type=\"").append("1").append("\"");
        // 字符集，默认utf-8
        orderInfo.append("&_input_charset=\"").append("utf-8").append("\"");
        // 超时时间 可空
        orderInfo.append("&it_b_pay=\"").append("30m").append("\"");
        // 支付宝回调,可空
        orderInfo.append("&return_url=\"").append("m.alipay.com").append("\"");

        return orderInfo.toString();
    }

    private String signOrder(String orderInfo) {
        return SignUtils.sign(orderInfo, AppConfig.getRsaKey());
    }

    private String getSignTypeParam() {
        return "sign_type=\"RSA\"";
    }

}
