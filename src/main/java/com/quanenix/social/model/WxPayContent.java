/*
 * Public-field holder for WeChat pay request values and a QR code URL, with no behavior of its
 * own.
 */
package com.quanenix.social.model;

public class WxPayContent extends PayBaseContent {

    // 服务器签名支付请求
    public String prepayid;

    public String packageValue;

    public String appid;

    public String sign;

    public String partnerid;

    public String noncestr;

    public String timestamp;

    // 微信二维码url
    public String code_url;

    public String return_url;

}
