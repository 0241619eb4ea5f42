/*
 * Sends one HTTP exchange per call on BackgroundTask's single worker thread and delivers the
 * Response on the main thread. request sends params as a JSON object and upload builds a multipart
 * body in memory; both hand off to send, which snapshots the callback, result settings and headers
 * so later setter calls only affect later requests. execute writes the body, reads the status and
 * text, and maps failures to the negative codes.
 */
package com.quanenix.lib.http;

import com.quanenix.lib.http.header.RequestHeaders;
import com.quanenix.lib.http.json.JsonUtils;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.http.request.FileParams;
import com.quanenix.lib.http.request.RequestParams;
import com.quanenix.lib.utils.BackgroundTask;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;

/**
 * Sends requests off the main thread and hands each response to the callback on the main thread,
 * with the request code that was set when the request was made. Subclasses hook onStart,
 * parseResponse and onFinish.
 */
public class HttpRequester {
    public static final int TYPE_JSON = 1;
    /**
     * Negative codes cannot clash with HTTP statuses: -1 when no exchange finished, a null body
     * included, and -2 when a 200 body failed to parse.
     */
    public static final int CODE_NETWORK_ERROR = -1;
    public static final int CODE_PARSE_ERROR = -2;
    private static final int TIMEOUT_MILLIS = 15000;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final RequestHeaders headers = new RequestHeaders();
    private OnResponseListener callback;
    private int resultType;
    private Class<?> resultClass;
    /**
     * Copied into each Request when it is sent, so set it before request or upload.
     */
    private int requestCode;

    public void setCallback(OnResponseListener callback) {
        this.callback = callback;
    }

    public RequestHeaders getHeaders() {
        return headers;
    }

    public void setResultType(int type, Class<?> cls) {
        this.resultType = type;
        this.resultClass = cls;
    }

    /** Sets the request code carried by the following requests. */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void onStart(Request request) {
    }

    public Response parseResponse(Response response) throws JSONException {
        return response;
    }

    public void onFinish(Request request, Response response) {
    }

    public void request(String method, String url, RequestParams params) {
        // A null params still sends "{}" as the body, while the Request records null.
        final byte[] body = (params == null ? new RequestParams() : params).toJson().getBytes(UTF_8);
        send(method, url, params, body, null);
    }

    public void upload(String method, String url, FileParams files) {
        String boundary = "----" + UUID.randomUUID();
        byte[] body;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < files.files.size(); i++) {
                File file = files.files.get(i);
                // Each part has a boundary line, a Content-Disposition with the key and file name,
                // an octet-stream type, a blank line, the raw file bytes and CRLF; keys and files
                // pair by index.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + files.keys.get(i)
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes(UTF_8));
                out.write(readAll(new FileInputStream(file)));
                out.write("\r\n".getBytes(UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
            body = out.toByteArray();
        } catch (IOException e) {
            // A read failure leaves body null; send still runs, and execute turns that into a
            // network-error response.
            body = null;
        }
        send(method, url, files, body, "multipart/form-data; boundary=" + boundary);
    }

    private void send(String method, String url, Object params, final byte[] body, final String contentType) {
        final Request request = new Request();
        request.requestCode = requestCode;
        request.method = method;
        request.url = url;
        request.params = params;
        // These copies mean a setter call made while this request is in flight changes neither its
        // parsing nor its callback.
        final OnResponseListener listener = callback;
        final int type = resultType;
        final Class<?> cls = resultClass;
        // A fresh map per request keeps the multipart Content-Type out of the shared headers.
        final RequestHeaders sent = new RequestHeaders();
        sent.putAll(headers);
        if (contentType != null) {
            sent.put("Content-Type", contentType);
        }
        // Runs synchronously on the caller's thread, before the background work is queued.
        onStart(request);
        new BackgroundTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... params) {
                // Qualified because BackgroundTask has its own execute method, and the unqualified
                // name would resolve to that.
                return HttpRequester.this.execute(request, sent, body, type, cls);
            }

            @Override
            protected void onPostExecute(Response response) {
                if (listener != null) {
                    listener.onResponse(request, response);
                }
                onFinish(request, response);
            }
        }.execute();
    }

    private Response execute(Request request, Map<String, String> sent, byte[] body, int type, Class<?> cls) {
        Response response = new Response();
        try {
            if (body == null) {
                throw new IOException("no body");
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setRequestMethod(request.method);
            conn.setDoOutput(true);
            for (Map.Entry<String, String> h : sent.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            response.code = conn.getResponseCode();
            // For statuses of 400 and up the body is on the error stream; getInputStream would
            // throw.
            InputStream in = response.code < 400 ? conn.getInputStream() : conn.getErrorStream();
            // getErrorStream may return null when there is no body, which leaves content empty.
            response.content = in == null ? "" : new String(readAll(in), UTF_8);
            conn.disconnect();
        } catch (IOException e) {
            response.code = CODE_NETWORK_ERROR;
            response.errorMessage = "网络连接失败，请稍后重试";
            response.message = response.errorMessage;
            return response;
        }
        // Any status other than 200, other 2xx codes included, keeps its code and skips parsing.
        if (response.code != HttpURLConnection.HTTP_OK) {
            response.errorMessage = "服务器错误 " + response.code;
        } else {
            try {
                response = parseResponse(response);
                // Checked again because parseResponse may change the code; a null or String class
                // keeps the raw text as data, and any other class is built by Gson.
                if (response.code == HttpURLConnection.HTTP_OK && type == TYPE_JSON) {
                    response.data = cls == null || cls == String.class ? response.content : JsonUtils.fromJson(response.content, cls);
                }
            } catch (JSONException | RuntimeException e) {
                response.code = CODE_PARSE_ERROR;
                response.errorMessage = "数据解析错误";
            }
        }
        // Overwrites any message that parseResponse set; on success it stays null unless
        // errorMessage was set.
        response.message = response.errorMessage;
        return response;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies 8 KB chunks until the stream reports no more bytes; finally closes the stream
            // even when reading throws.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
