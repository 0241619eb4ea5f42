/*
 * Lists SearchTag entries by their tagName, one TextView per row. A holder in each row's tag lets
 * recycled rows skip view lookups.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.SearchTag;
import com.quanenix.lib.adapter.BaseListAdapter;

public class SearchTagAdapter extends BaseListAdapter<SearchTag> {

    public SearchTagAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchTagHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_search_item, null);
            holder = new SearchTagHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (SearchTagHolder) convertView.getTag();
        }
        SearchTag entity = items.get(position);
        // tagName is shown untrimmed, and a null value shows empty text.
        holder.nameView.setText(entity.tagName);

        return convertView;
    }

    private class SearchTagHolder{
        private TextView nameView;
    }
}
