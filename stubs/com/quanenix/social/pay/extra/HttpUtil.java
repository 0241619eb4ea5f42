/*
 * Stand-in for the social library's HTTP helper, whose only caller posts to the WeChat pay server
 * (WxPay's unified order). That billing server can't be had here, so no request is sent: the answer
 * is the server's failure reply, and the order gets no prepay id (never paid).
 */
package com.quanenix.social.pay.extra;

import com.quanenix.lib.utils.DebugLog;

public class HttpUtil {

    public static byte[] httpPost(String url, String entity) {
        DebugLog.info(HttpUtil.class, "stand-in: not posted to " + url);
        return "<xml><return_code>FAIL</return_code><return_msg>pay server unavailable</return_msg></xml>"
                .getBytes();
    }

}
