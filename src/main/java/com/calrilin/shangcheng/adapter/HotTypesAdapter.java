/*
 * A single-choice list of hot product types, matched by their catdec text. Callers pick a row
 * either by position or by description. A description given before any items exist is kept in
 * pendingType, and setItems replays it once data arrives. Each bind shows the trimmed catdec and
 * marks the selected row with setSelected.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.HotRecommend;
import com.quanenix.lib.adapter.BaseListAdapter;
import com.quanenix.lib.utils.CollectionUtils;

import java.util.List;

public class HotTypesAdapter extends BaseListAdapter<HotRecommend.HotTypes>{

    public int selectedPosition = -1;
    /**
     * Holds the last description that hit the early return in selectType. A successful match never
     * clears it, so every later setItems call searches for it again.
     */
    private String pendingType;
    public HotTypesAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Selects the type with the given description; while there is nothing to search,
     * the description is kept and applied once data is set.
     */
    public void selectType(String type) {
        // An empty type is stored as well, which discards any earlier pending description.
        if (TextUtils.isEmpty(type) || CollectionUtils.isEmpty(items)) {
            this.pendingType = type;
            return;
        }

        // Only the first match is selected. With no match the current selection stays. Example:
        // for items with catdec A, B, C and type B, position 1 is selected and the list redraws.
        for (int i = 0; i < items.size(); i++) {
            if (type.equals(items.get(i).catdec)) {
                setSelectedPosition(i);
                break;
            }
        }
    }

    @Override
    public void setItems(List<HotRecommend.HotTypes> list) {
        // The base call must come first, so that selectType searches the new list rather than the
        // old one. Replacing data does not reset selectedPosition by itself.
        super.setItems(list);
        if (!TextUtils.isEmpty(pendingType)) {
            selectType(pendingType);
        }
    }

    private class HotTypesHolder  {
        private TextView nameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotTypesHolder holder = null;
        if (convertView==null) {
            convertView = inflater.inflate(R.layout.product_list_item, null);
            holder = new HotTypesHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (HotTypesHolder) convertView.getTag();
        }
        HotRecommend.HotTypes entity = items.get(position);
        // An item with no catdec shows an empty name.
        holder.nameView.setText(entity.catdec == null ? "" : entity.catdec.trim());
        holder.nameView.setSelected(selectedPosition==position);
        return convertView;
    }
}
