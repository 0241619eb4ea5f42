/*
 * Lists payment methods, each with a code (0 to 5 in declaration order), an icon drawable and a
 * display name.
 */
package com.calrilin.shangcheng.bean;

import com.calrilin.shangcheng.R;

public enum  PayType{
    ALIPAY(0, R.mipmap.confirm_pay_alipay_ic,"支付宝"),
    WXPAY(1, R.mipmap.confirm_pay_weixin_ic,"微信"),
    UNIONPAY(2, R.mipmap.confirm_pay_cup_ic,"银联"),
    BALANCE(3,R.mipmap.confirm_pay_balance_ic,"余额支付"),
    CASH_DELIVERY(4,R.mipmap.confirm_pay_cash_delivery_ic,"货到付款"),
    BRNK_ABC(5,R.mipmap.abc_bank,"中国农业银行");

    private int code;
    private int resId;
    private String name;

    PayType(int code, int resId,String name) {
        this.code = code;
        this.resId = resId;
        this.name = name;
    }

    /**
     * Looks up a method by its display name with a linear scan. A null or unmatched name, for
     * example 微信支付 instead of 微信, falls back to ALIPAY rather than null.
     */
    public static PayType getType(String name){
        PayType[] payTypes = PayType.values();
        for (PayType payType:payTypes){
            if (payType.getName().equals(name)){
                return payType;
            }
        }
        return ALIPAY;
    }

    public int getCode() {
        return code;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }
}
