// Stand-in for the WeChat SDK factory (com.tencent.mm.sdk.openapi.WXAPIFactory). There is no
// WeChat app: registering succeeds, but a pay request is never sent, so nothing is ever paid
// and no result comes back (as when the user never returns from WeChat).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Log.d("WXAPI", "stand-in: pay request not sent, prepayId = " + req.prepayId);
                return false;
            }
        };
    }
}
