// Stand-in for the UnionPay SDK entry point (com.unionpay.UPPayAssistEx), as utils/UnionPay
// calls it (with a String result). There is no UnionPay app: nothing is started and the answer
// is always "unpaid"; no pay result ever comes back to onActivityResult.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    public static String startPay(Context context, String spId, String sysProvider, String tn,
            String mode) {
        return "unpaid";
    }
}
