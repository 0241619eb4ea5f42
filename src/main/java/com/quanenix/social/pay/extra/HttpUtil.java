package com.quanenix.social.pay.extra;

import com.quanenix.lib.utils.DebugLog;

/**
 * POST to the WeChat pay server (WxPay's unified order). That server can't be reached from this
 * build, so no request is sent: the answer is the server's failure reply, and the order gets no
 * prepay id (never paid).
 */
public class HttpUtil {

    public static byte[] httpPost(String url, String entity) {
        DebugLog.info(HttpUtil.class, "stand-in: not posted to " + url);
        return "<xml><return_code>FAIL</return_code><return_msg>pay server unavailable</return_msg></xml>"
                .getBytes();
    }

}
