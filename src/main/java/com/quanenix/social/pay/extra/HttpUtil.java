/*
 * Sends a blocking POST with an XML content type and returns the whole response body, or null on
 * any failure. Both timeouts are 15 seconds, and the connection is always disconnected in finally.
 * Errors are logged through DebugLog, not thrown.
 */
package com.quanenix.social.pay.extra;

import com.quanenix.lib.http.HttpRequester;
import com.quanenix.lib.utils.DebugLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步的 HTTP 请求, 在后台线程调用
 */
public class HttpUtil {

    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * POST entity 到 url, 返回应答内容; 失败时返回 null
     */
    public static byte[] httpPost(String url, String entity) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml");
            OutputStream out = conn.getOutputStream();
            try {
                // entity 的每个字符就是一个字节 (调用方已转为 ISO8859-1)
                out.write(entity.getBytes("ISO8859-1"));
            } finally {
                // The request stream is closed before the status is read, which finishes sending
                // the body.
                out.close();
            }
            // Only 200 counts as success; any other code, 201 included, yields null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                DebugLog.error(HttpUtil.class, "httpPost fail, code = " + conn.getResponseCode());
                return null;
            }
            return HttpRequester.readAll(conn.getInputStream());
        } catch (IOException e) {
            DebugLog.error(HttpUtil.class, "httpPost fail, ex = " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
