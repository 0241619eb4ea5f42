/*
 * Implements JsonConverter with Gson, building a new Gson instance for each call so no converter
 * state is shared between calls or threads.
 */
package com.calrilin.shangcheng.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonConverter implements JsonConverter {

    @Override
    public String toJson(Object entity) {
        return new Gson().toJson(entity);
    }

    @Override
    public String toJsonList(List<Object> entityList) {
        return new Gson().toJson(entityList);
    }

    @Override
    public Object fromJson(String json, Class entityClass) {
        return new Gson().fromJson(json, entityClass);
    }

    @Override
    public List<Object> fromJsonList(String json, Class entityClass) {
        // The text must be a JSON array; any other top-level value makes getAsJsonArray throw.
        List<Object> objects = new ArrayList<Object>();
        // Elements are converted one at a time with entityClass and keep their iteration order.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            objects.add(new Gson().fromJson(element, entityClass));
        }
        return objects;
    }
}
