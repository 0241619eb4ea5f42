// Stand-in for the Weibo SDK's factory (com.sina.weibo.sdk.api.share.WeiboShareSDK). It answers as
// the SDK does on a phone without Weibo: registering succeeds, but a share request is refused, so
// nothing is shared. The last request is kept (lastRequest), for a test to read.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class WeiboShareSDK {

    public static BaseRequest lastRequest;

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                lastRequest = request;
                Log.d("WeiboSDK", "stand-in: Weibo is not installed, request not sent for " + appKey);
                return false;
            }
        };
    }
}
