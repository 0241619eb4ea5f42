/*
 * No-op DataListener; subclasses can override just one of the two callbacks.
 */
package com.calrilin.shangcheng.data.listener;

import java.util.List;

public class EmptyDataListener<T> implements DataListener<T> {

    @Override
    public void onResult(T data) {
    }

    @Override
    public void onListResult(List<T> data) {
    }
}
