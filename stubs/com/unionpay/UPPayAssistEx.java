// Stand-in for the UnionPay SDK entry point (com.unionpay.UPPayAssistEx), as utils/UnionPay
// calls it (with a String result). As the SDK does, it starts its pay screen (uppay.PayActivity,
// declared in the manifest) for a result; that screen answers "fail", never paid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /** The request code the pay screen's answer comes back with. */
    private static final int REQUEST_PAY = 10;

    public static String startPay(Context context, String spId, String sysProvider, String tn,
            String mode) {
        Intent intent = new Intent(context, PayActivity.class).putExtra("tn", tn).putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_PAY);
        return "started";
    }
}
