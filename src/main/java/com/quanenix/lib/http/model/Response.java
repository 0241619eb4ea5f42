/*
 * Mutable result record: only code 200 counts as success, and create builds such a response around
 * data that is already available.
 */
package com.quanenix.lib.http.model;

import android.text.TextUtils;

import java.net.HttpURLConnection;

/**
 * The answer to a Request: code 200 is success, content the body, data the body parsed into the
 * result type, message the text to show.
 */
public class Response {
    public int code;
    public String content;
    public String errorMessage;
    public String message;
    public Object data;

    public static Response create(Object data) {
        Response response = new Response();
        response.code = HttpURLConnection.HTTP_OK;
        response.data = data;
        return response;
    }

    public boolean isSuccess() {
        return code == HttpURLConnection.HTTP_OK;
    }

    public boolean isError() {
        return !isSuccess();
    }

    public boolean hasMessage() {
        return !TextUtils.isEmpty(message);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Class<T> c) {
        // An unchecked cast, so a mismatched class fails with ClassCastException where the caller
        // assigns the result.
        return (T) data;
    }
}
