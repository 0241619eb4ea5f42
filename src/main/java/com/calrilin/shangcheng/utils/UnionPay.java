/*
 * PayBase subclass that starts a UnionPay payment for a transaction number, using the Activity
 * from the constructor and mode "00" when only tn is given.
 */
package com.calrilin.shangcheng.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.unionpay.UPPayAssistEx;
import com.quanenix.social.PayBase;

public class UnionPay extends PayBase {
    private String payMode = "00";
    private Context context;

    public UnionPay(Activity activity) {
        super(activity);
        context = activity;
    }

    public void pay(Context context, String tn, String mode) {
        // An empty tn or mode skips the call; the SDK's result string is only logged.
        if (!TextUtils.isEmpty(tn) && !TextUtils.isEmpty(mode)) {
            String result = UPPayAssistEx.startPay(context, null, null, tn, mode);
            Log.d("tag", "result = " + result);
        }
    }

    public void pay(String tn) {
        pay(context, tn, payMode);
    }

    public boolean isValid(String data, String sign, String mode) {
        return true;
    }
}
