/*
 * Inflates the quote info item layout for each String item. No item data is bound, so every row
 * looks the same.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calrilin.shangcheng.R;
import com.quanenix.lib.adapter.BaseListAdapter;

public class QuoteInfoAdapter extends BaseListAdapter<String> {

    public QuoteInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        QuoteInfoHolder holder;
        if (null == view) {
            view = inflater.inflate(R.layout.check_quote_info_item, null);
            holder = new QuoteInfoHolder();
            // The empty holder keeps the same tag pattern used for recycled views elsewhere in
            // this package.
            view.setTag(holder);
        }
        else {
            holder = (QuoteInfoHolder) view.getTag();
        }
        return view;
    }

    private class QuoteInfoHolder {

    }
}
