/*
 * Runs a WeChat app payment in two steps. pay first posts a signed XML order to the unified order
 * endpoint inside a BackgroundTask and parses the XML reply. It then fills the payReq field with
 * the returned prepay_id, a new nonce and a timestamp, signs those six values and hands the
 * request to the WeChat API. AppConfig must hold appId, mchId and apiKey, and the order number and
 * notify URL must be set on this instance, before pay is called.
 */
package com.quanenix.social.pay;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import android.app.Activity;
import android.util.Log;
import android.util.Xml;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quanenix.lib.utils.BackgroundTask;
import com.quanenix.lib.utils.DebugLog;
import com.quanenix.social.AppConfig;
import com.quanenix.social.PayBase;
import com.quanenix.social.R;
import com.quanenix.social.pay.extra.HttpUtil;
import com.quanenix.social.pay.extra.Md5Util;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

/**
 * 微信支付
 */
public class WxPay extends PayBase {

    /**
     * Created and registered anew on each pay call; onPostExecute uses it to send the request.
     */
    private IWXAPI api;

    /**
     * 发起支付的参数
     */
    private PayReq payReq = new PayReq();

    /**
     * 调试日志
     */
    private StringBuffer debugLog = new StringBuffer();

    public WxPay(Activity activity) {
        super(activity);
    }

    public void pay(final String subject, final String body, final String totalFee) {
        api = WXAPIFactory.createWXAPI(activity, AppConfig.getAppId());
        api.registerApp(AppConfig.getAppId());

        new BackgroundTask<Void, Void, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(Void... params) {
                String entity = genProductArgs(body, totalFee);
                Log.e("paylog", entity);

                // A null body from HttpUtil means there was no reply; it ends as pay_fail through
                // the null map.
                byte[] buf = HttpUtil.httpPost("https://api.mch.weixin.qq.com/pay/unifiedorder", entity);
                if (buf == null) {
                    return null;
                }
                String content = new String(buf);
                Log.e("paylog", content);
                // decodeXml returns null on a parse error, which onPostExecute also reports as
                // pay_fail.
                return decodeXml(content);
            }

            @Override
            protected void onPostExecute(Map<String, String> result) {
                // no answer from the order endpoint, or one that is not XML
                if (result == null) {
                    notifyFailure(activity.getString(R.string.pay_fail));
                    return;
                }
                debugLog.append("prepay_id\n").append(result.get("prepay_id")).append("\n\n");

                // The client-side signature covers appid, noncestr, package, partnerid, prepayid
                // and timestamp, using the same nonce and timestamp that go into payReq.
                payReq.appId = AppConfig.getAppId();
                payReq.partnerId = AppConfig.getMchId();
                payReq.prepayId = result.get("prepay_id");
                payReq.packageValue = "Sign=WXPay";
                payReq.nonceStr = genNonceStr();
                payReq.timeStamp = String.valueOf(genTimeStamp());

                // Names stay in ascending order, since genSign signs them in list order without
                // sorting.
                List<NameValuePair> params = new LinkedList<>();
                params.add(new BasicNameValuePair("appid", payReq.appId));
                params.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
                params.add(new BasicNameValuePair("package", payReq.packageValue));
                params.add(new BasicNameValuePair("partnerid", payReq.partnerId));
                params.add(new BasicNameValuePair("prepayid", payReq.prepayId));
                params.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

                payReq.sign = genSign(params, false);
                debugLog.append("sign\n").append(payReq.sign).append("\n\n");
                Log.e("paylog", params.toString());
                api.registerApp(AppConfig.getAppId());
                // Only dispatches the request; this class does not report the payment outcome
                // itself.
                api.sendReq(payReq);
            }
        }.execute();
    }

    private String genProductArgs(String body, String totalFee) {
        String xmlString = null;
        try {
            // Added in ascending name order, with sign added last and left out of its own
            // signature.
            List<NameValuePair> packageParams = new LinkedList<>();
            packageParams.add(new BasicNameValuePair("appid", AppConfig.getAppId()));
            packageParams.add(new BasicNameValuePair("body", body));
            packageParams.add(new BasicNameValuePair("mch_id", AppConfig.getMchId()));
            packageParams.add(new BasicNameValuePair("nonce_str", genNonceStr()));
            packageParams.add(new BasicNameValuePair("notify_url", getNotifyUrl()));
            packageParams.add(new BasicNameValuePair("out_trade_no", getOutTradeNo()));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            // Yuan text becomes whole fen: "12.34" times 100 rounds to 1234. A null or non-numeric
            // fee throws, and the method then returns null.
            String fen = String.valueOf(Math.round(Float.parseFloat(totalFee) * 100));
            packageParams.add(new BasicNameValuePair("total_fee", fen));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));
            String sign = genSign(packageParams, true);
            packageParams.add(new BasicNameValuePair("sign", sign));
            String xmlContent = toXml(packageParams);
            // Re-reads the default-charset bytes as ISO8859-1, so each encoded byte becomes one
            // char of the returned string.
            xmlString = new String(xmlContent.getBytes(), "ISO8859-1");

        } catch (Exception e) {
            DebugLog.error(getClass(), "genProductArgs fail, ex = " + e.getMessage());
            return null;
        }
        return xmlString;
    }

    private String genNonceStr() {
        Random random = new Random();
        // Digest of a random number from 0 to 9999, taken as decimal text.
        return Md5Util.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    public Map<String, String> decodeXml(String content) {
        try {
            Map<String, String> xml = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            // Flat walk: every start tag except the root xml stores its text under its name, and a
            // repeated name keeps the last value. An element with child elements makes nextText
            // throw, so the whole call returns null.
            while (event != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (!"xml".equals(nodeName)) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                }
                event = parser.next();
            }
            return xml;
        } catch (Exception e) {
            Log.e("paylog", e.toString());
        }
        return null;
    }

    private String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        // Each pair becomes <name>value</name> inside one <xml> root, in list order, with values
        // written as they are.
        for (int i = 0; i < params.size(); i++) {
            sb.append("<").append(params.get(i).getName()).append(">");
            sb.append(params.get(i).getValue());
            sb.append("</").append(params.get(i).getName()).append(">");
        }
        sb.append("</xml>");
        Log.e("paylog", sb.toString());
        return sb.toString();
    }

    private long genTimeStamp() {
        // Seconds since the epoch, e.g. 1700000000123 ms gives 1700000000.
        return System.currentTimeMillis() / 1000;
    }

    private String genSign(List<NameValuePair> params, boolean forUnifiedOrder) {
        StringBuilder sb = new StringBuilder();
        // Builds name=value& for each pair in list order, then key=apiKey, e.g. a=1&b=2&key=K, and
        // returns the uppercased MD5 digest of that text.
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(AppConfig.getApiKey());

        // The flag only decides whether the string to be signed goes into debugLog; the signing
        // itself is identical either way.
        if (!forUnifiedOrder) {
            debugLog.append("sign str\n").append(sb.toString()).append("\n\n");
        }

        String result = Md5Util.getMessageDigest(sb.toString().getBytes()).toUpperCase();

        Log.e("paylog", result);

        return result;
    }

}
