/*
 * Holds Alipay order parameters as public string fields and joins them in toString into the same
 * quoted key="value" form, joined by &, that AliPay builds for an order.
 */
package com.quanenix.social.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付宝参数
 */
public class AlipayContent extends PayBaseContent {

    public String total_fee;
    public String body;
    public String subject;

    public String extra_common_param;

    /**
     * 超时时间
     */
    public String it_b_pay;

    /**
     * 异步返回
     */
    public String notify_url;

    /**
     * 商家订单
     */
    public String out_trade_no;

    /**
     * 签名合作身份者ID
     */
    public String partner;

    /**
     * 固定
     */
    public String payment_type;
    public String exter_invoke_ip;
    public String paymethod;
    public String seller_id;
    public String service;
    public String _input_charset;
    public String sign_type;

    public String return_url;
    public String sign;
    public String service_append;

    @Override
    public String toString() {
        // Stays null if UTF-8 encoding of sign fails, and then null is returned.
        String result = null;
        try {
            // Keys follow name order except return_url, which comes after total_fee and is always
            // m.alipay.com, whatever the field holds. Unset fields appear as the text null, and
            // only sign is URL-encoded, e.g. a + in it becomes %2B.
            result = "_input_charset=\"" + _input_charset
                    + "\"&body=\"" + body
                    + "\"&exter_invoke_ip=\"" + exter_invoke_ip
                    + "\"&extra_common_param=\"" + extra_common_param
                    + "\"&it_b_pay=\"" + it_b_pay
                    + "\"&notify_url=\"" + notify_url
                    + "\"&out_trade_no=\"" + out_trade_no
                    + "\"&partner=\"" + partner
                    + "\"&payment_type=\"" + payment_type
                    + "\"&paymethod=\"" + paymethod
                    + "\"&seller_id=\"" + seller_id
                    + "\"&service=\"" + service
                    + "\"&subject=\"" + subject
                    + "\"&total_fee=\"" + total_fee
                    + "\"&return_url=\"m.alipay.com"
                    + "\"&sign=\"" + URLEncoder.encode(sign, "UTF-8")
                    + "\"&sign_type=\"" + sign_type + "\"";
        } catch (UnsupportedEncodingException ignored) {

        }
        return result;
    }

}
