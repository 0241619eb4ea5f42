package com.calrilin.shangcheng.data;

import com.b.a.e;
import com.b.a.i;
import com.b.a.n;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call creates a fresh converter object, so no state is kept between calls.
 */
public class GsonConverter implements JsonConverter {

    @Override
    public String toJson(Object e) {
        return new e().a(e);
    }

    @Override
    public String toJsonList(List<Object> entityList) {
        return new e().a(entityList);
    }

    @Override
    public Object fromJson(String json, Class c) {
        return new e().a(json, c);
    }

    @Override
    public List<Object> fromJsonList(String json, Class c) {
        List<Object> objects = new ArrayList<Object>();
        // Elements are converted one at a time with c and keep their iteration order.
        for (i element : new n().a(json).l()) {
            objects.add(new e().a(element, c));
        }
        return objects;
    }
}
