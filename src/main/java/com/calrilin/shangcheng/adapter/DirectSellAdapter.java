/*
 * Binds each UserSellingItem from the inherited items list into the platform's two-line list row,
 * inflating a row only when the list has none to recycle.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.bean.UserSellingItem;
import com.quanenix.lib.adapter.BaseListAdapter;
import com.quanenix.lib.utils.DateFormatter;

/**
 * The users a seller brought in: name and the day each joined.
 */
public class DirectSellAdapter extends BaseListAdapter<UserSellingItem> {

    public DirectSellAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Both text views are set on every call, so a recycled row never keeps the previous item's
        // text; the second one shows the joints value run through DateFormatter.formatDateChinese.
        UserSellingItem item = items.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(DateFormatter.formatDateChinese(item.joints));
        return convertView;
    }
}
