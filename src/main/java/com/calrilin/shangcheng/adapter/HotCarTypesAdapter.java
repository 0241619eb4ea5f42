/*
 * Shows hot car types as a single-choice list. Each row shows the type's trimmed cartypedesc, and
 * the row at selectedPosition is put in the selected state. setSelectedPosition records the choice
 * and redraws, so the highlight moves without new data.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.HotRecommend;
import com.quanenix.lib.adapter.BaseListAdapter;

public class HotCarTypesAdapter extends BaseListAdapter<HotRecommend.HotCarTypes> {

    /**
     * -1 matches no row, so nothing is highlighted until a position is chosen. The value is not
     * checked against the item count, so an out-of-range value also highlights nothing.
     */
    public int selectedPosition = -1;
    public HotCarTypesAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    private class HotCarTypesHolder {
        private TextView nameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCarTypesHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_list_item, null);
            holder = new HotCarTypesHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (HotCarTypesHolder) convertView.getTag();
        }

        HotRecommend.HotCarTypes entity = items.get(position);
        // An item with no cartypedesc shows an empty name.
        holder.nameView.setText(entity.cartypedesc == null ? "" : entity.cartypedesc.trim());
        // The flag is set on every bind, so a recycled row that showed the old selection is
        // cleared. setSelected drives any state-list drawables or colors on the name view.
        holder.nameView.setSelected(selectedPosition==position);
        return convertView;
    }
}
