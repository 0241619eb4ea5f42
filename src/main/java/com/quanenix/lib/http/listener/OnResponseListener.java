/*
 * Receives each finished request together with its response.
 */
package com.quanenix.lib.http.listener;

import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;

public interface OnResponseListener {
    void onResponse(Request request, Response response);
}
