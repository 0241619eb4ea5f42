/*
 * Shows the same fixed row layout once per String item. No item data is bound, so only the number
 * of items affects what appears.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calrilin.shangcheng.R;
import com.quanenix.lib.adapter.BaseListAdapter;

public class ReleaseAdapter extends BaseListAdapter<String> {

    public ReleaseAdapter(Context context) {
        super(context);
    }

    /**
     * An empty holder stored as the row's tag. Recycled rows have nothing to rebind.
     */
    private class ReleaseHolder {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReleaseHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.purchase_manager_release_item, null);
            holder = new ReleaseHolder();
            convertView.setTag(holder);
        } else {
            holder = (ReleaseHolder) convertView.getTag();
        }

        return convertView;
    }
}
