/*
 * Shows each string of the inherited items list as one row of the platform's single-line list
 * layout, rebinding recycled rows.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanenix.lib.adapter.BaseListAdapter;

/**
 * The steps of a shipment, one line each.
 */
public class LogisticsInfoAdapter extends BaseListAdapter<String> {

    public LogisticsInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(items.get(position));
        return convertView;
    }
}
