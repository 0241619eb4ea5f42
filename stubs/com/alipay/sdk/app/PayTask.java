// Stand-in for the Alipay SDK pay task (com.alipay.sdk.app.PayTask), as social/pay/AliPay calls
// it. There is no Alipay: every payment answers "6001" (cancelled by the user), i.e. not paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Both arguments are ignored; the real payV2 submits orderInfo to Alipay.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "stand-in: not paid");
        return result;
    }
}
