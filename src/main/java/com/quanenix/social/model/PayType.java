package com.quanenix.social.model;

/**
 * 第三方支付类型
 */
public interface PayType {

    /**
     * 微信支付
     */
    int WEIXIN = 1;

    /**
     * 支付宝支付
     */
    int ALIPAY = 2;

}
