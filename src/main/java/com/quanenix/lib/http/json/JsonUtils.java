/*
 * Shares one Gson instance for turning JSON text into a given class and objects back into JSON.
 */
package com.quanenix.lib.http.json;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> c) {
        return GSON.fromJson(json, c);
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
