/*
 * Inflates the company detail item layout for each String item. Nothing from the item is bound, so
 * every row looks the same whatever the list holds.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calrilin.shangcheng.R;
import com.quanenix.lib.adapter.BaseListAdapter;

public class CompanyDetailAdapter extends BaseListAdapter<String> {

    public CompanyDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CompanyDetailHolder holder;
        if (null == view) {
            view = inflater.inflate(R.layout.company_detail_item, null);
            holder = new CompanyDetailHolder();
            // The empty holder is still set as the tag, so recycled views follow the same tag
            // pattern as the other adapters.
            view.setTag(holder);
        }
        else {
            holder = (CompanyDetailHolder) view.getTag();
        }

        return view;
    }

    private class CompanyDetailHolder {

    }
}
