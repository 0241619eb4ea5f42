/*
 * Keeps key-value pairs in insertion order and renders them as one JSON object string.
 */
package com.quanenix.lib.http.request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters, sent as a JSON object body.
 */
public class RequestParams {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Null is written as JSON null because JSONObject.put with null would remove the
                // key.
                json.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
            }
        } catch (JSONException e) {
            // JSONObject rejects non-finite numbers with JSONException; it is rethrown unchecked
            // so toJson needs no throws clause.
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
