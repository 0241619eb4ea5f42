/*
 * Fills a list with rows of a fixed ranking layout; the string items are not read while binding,
 * so every row looks the same.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calrilin.shangcheng.R;
import com.quanenix.lib.adapter.BaseListAdapter;

public class ServiceRankingAdapter extends BaseListAdapter<String> {

    public ServiceRankingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ServiceRankingViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.service_ranking_item, null);
            holder = new ServiceRankingViewHolder();
            // The tag holds an empty holder, which getView casts back when a row is reused.
            view.setTag(holder);
        } else {
            holder = (ServiceRankingViewHolder) view.getTag();
        }

        return view;
    }

    private class ServiceRankingViewHolder {
    }
}
