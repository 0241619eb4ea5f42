/*
 * Lists shipping types as selectable text rows in a RecyclerView, working like PayTypeAdapter.
 * setSelectedCode stores a code and rebinds all rows, and a row shows as selected when that code
 * equals its trimmed shipCode.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.Shiptype;
import com.quanenix.lib.adapter.BaseRecyclerAdapter;

public class ShipTypeAdapter extends BaseRecyclerAdapter<Shiptype, RecyclerView.ViewHolder> {
    /**
     * Not trimmed before comparison, so surrounding spaces in it prevent a match; null or empty
     * selects no row.
     */
    private String selectedCode;

    public void setSelectedCode(String code) {
        selectedCode = code;
        notifyDataSetChanged();
    }

    public ShipTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShipTypeViewHolder) {
            ShipTypeViewHolder shipHolder = (ShipTypeViewHolder) holder;
            Shiptype shiptype = list.get(position);
            shipHolder.shipText.setText(shiptype.shipDec.trim());
            // The Shiptype is kept on the text view so it can be read back from that view.
            shipHolder.shipText.setTag(shiptype);
            if (TextUtils.isEmpty(selectedCode)) {
                shipHolder.shipText.setSelected(false);
            } else {
                shipHolder.shipText.setSelected(selectedCode.equals(shiptype.shipCode.trim()));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.choose_pay_and_delivery_child_item, null);
        ShipTypeViewHolder holder = new ShipTypeViewHolder(root);
        // Reuses the pay row layout, so the ship text sits in the view with id pay_tv.
        holder.shipText = (TextView) root.findViewById(R.id.pay_tv);
        return holder;
    }

    private class ShipTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView shipText;
        
        public ShipTypeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
