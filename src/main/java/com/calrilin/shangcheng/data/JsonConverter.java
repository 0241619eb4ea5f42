/*
 * Declares the JSON conversions DataCache relies on; GsonConverter is its default.
 */
package com.calrilin.shangcheng.data;

import java.util.List;

public interface JsonConverter {
    String toJson(Object entity);

    String toJsonList(List<Object> entityList);

    Object fromJson(String json, Class entityClass);

    List<Object> fromJsonList(String json, Class entityClass);
}
