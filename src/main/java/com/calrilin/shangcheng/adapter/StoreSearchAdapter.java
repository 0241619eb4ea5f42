/*
 * Shows store search results, each with a trimmed name, address and phone, and a distance
 * formatted into a short label. The row at selectedPosition gets a gray background and the
 * selected state, and all other rows use the default white selector. Changing the selection
 * redraws every row.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.Coop;
import com.quanenix.lib.adapter.BaseListAdapter;

public class StoreSearchAdapter extends BaseListAdapter<Coop> {

    /**
     * -1 matches no position, so no row is highlighted until a selection is made.
     */
    private int selectedPosition = -1;

    public StoreSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        StoreSearchHolder holder;
        if (null == view) {
            view = inflater.inflate(R.layout.store_search_item, null);
            holder = new StoreSearchHolder();
            holder.name = (TextView) view.findViewById(R.id.name_tv);
            holder.addr = (TextView) view.findViewById(R.id.addr_tv);
            holder.tel = (TextView) view.findViewById(R.id.tel_tv);
            holder.distance = (TextView) view.findViewById(R.id.distance_tv);

            view.setTag(holder);
        }
        else {
            holder = (StoreSearchHolder) view.getTag();
        }

        // The background and the selected state are set on every bind, in both branches, so a
        // recycled row drops any highlight it had before.
        view.setBackgroundResource(selectedPosition == position ? R.drawable.gray : R.drawable.default_selector_white);
        view.setSelected(selectedPosition == position);

        Coop coop = items.get(position);
        holder.name.setText(TextUtils.isEmpty(coop.entDec) ? "" : coop.entDec.trim());
        holder.addr.setText(TextUtils.isEmpty(coop.addr) ? "" : coop.addr.trim());
        holder.tel.setText(TextUtils.isEmpty(coop.tel) ? "" : coop.tel.trim());
        // Distances under 100 show as "<100m", and those over 1000 show in kilometres. For
        // example, 2500 becomes 2500/1000f = 2.5, shown as "2.5km". A distance of exactly 1000
        // takes the metre branch.
        if (coop.juli < 100) {
            holder.distance.setText("<100m");
        }
        else if (coop.juli > 1000) {
            holder.distance.setText((coop.juli / 1000f) + "km");
        }
        else {
            holder.distance.setText(coop.juli + "m");
        }
        return view;
    }

    /**
     * Redraws every row, so the old highlight is cleared and the new one is applied.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    private class StoreSearchHolder {
        private TextView name;
        private TextView addr;
        private TextView tel;
        private TextView distance;
    }
}
