// Stand-in for the WeChat SDK factory (com.tencent.mm.sdk.openapi.WXAPIFactory). It answers as the
// SDK does on a phone without WeChat: registering succeeds, but every request (a share or a pay)
// is refused, so nothing is shared or paid and no result comes back. The last request is kept
// (lastRequest), for a test to read.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static BaseReq lastRequest;

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                Log.d("WXAPI", "stand-in: WeChat is not installed, request not sent for " + appId);
                return false;
            }
        };
    }
}
