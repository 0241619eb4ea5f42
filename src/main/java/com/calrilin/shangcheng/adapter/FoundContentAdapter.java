/*
 * Binds FoundContent items to announcement-style rows that show the topic as the title and the
 * summary as the detail text. A holder kept in the row's tag caches both TextViews, so recycled
 * rows skip findViewById.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.FoundContent;
import com.quanenix.lib.adapter.BaseListAdapter;

public class FoundContentAdapter extends BaseListAdapter<FoundContent> {

    public FoundContentAdapter(Context context) {
        super(context);
    }

    private class FoundContentHolder {
        private TextView topicView;
        private TextView summaryView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FoundContentHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.announce_item, null);
            holder = new FoundContentHolder();
            holder.topicView = (TextView) convertView.findViewById(R.id.announce_theme_txt);
            holder.summaryView = (TextView) convertView.findViewById(R.id.announce_detail_txt);
            convertView.setTag(holder);
        } else {
            holder = (FoundContentHolder) convertView.getTag();
        }
        FoundContent entity = items.get(position);
        // Both texts are written on every bind, so a recycled row never keeps text from an earlier
        // item. A null topic or summary shows as empty text.
        holder.topicView.setText(entity.topic);
        holder.summaryView.setText(entity.summary);
        return convertView;
    }
}
