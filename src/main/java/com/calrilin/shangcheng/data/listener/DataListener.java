/*
 * Callback for receiving either one result or a list of results.
 */
package com.calrilin.shangcheng.data.listener;

import java.util.List;

public interface DataListener<T> {
    public void onResult(T data);

    public void onListResult(List<T> data);
}
