/*
 * Base for payment flows: each instance keeps the Activity plus the order number and notify URL
 * that subclasses put into their order requests. The result callback is static, so the latest
 * setCallback on any instance receives every notifySuccess or notifyFailure, and those calls are
 * silently dropped when none is set.
 */
package com.quanenix.social;

import android.app.Activity;

public abstract class PayBase {

    protected Activity activity;

    private String outTradeNo;
    private String notifyUrl;
    private static PayCallback callback;

    public PayBase(Activity activity) {
        this.activity = activity;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setCallback(PayCallback callback) {
        PayBase.callback = callback;
    }

    public static void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void notifyFailure(String msg) {
        if (callback != null) {
            callback.onFailure(msg);
        }
    }

    public interface PayCallback {

        public void onSuccess();

        public void onFailure(String msg);

    }

}
