/*
 * Lists shop payment types as selectable text rows in a RecyclerView. setSelectedCode stores the
 * chosen code and rebinds every row. onBindItemViewHolder then marks a row selected when that code
 * equals the row's trimmed payCode.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.ShopPayType;
import com.quanenix.lib.adapter.BaseRecyclerAdapter;

public class PayTypeAdapter extends BaseRecyclerAdapter<ShopPayType, RecyclerView.ViewHolder> {
    /**
     * Compared as given, untrimmed, against each trimmed payCode; null or empty leaves every row
     * unselected.
     */
    private String selectedCode;

    public void setSelectedCode(String code) {
        selectedCode = code;
        notifyDataSetChanged();
    }

    public PayTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PayTypeViewHolder) {
            PayTypeViewHolder payHolder = (PayTypeViewHolder) holder;
            ShopPayType shopPayType = list.get(position);
            payHolder.payText.setText(shopPayType.payDec.trim());
            // The row's ShopPayType is stored on the text view so it can be read back from the
            // view itself.
            payHolder.payText.setTag(shopPayType);
            if (TextUtils.isEmpty(selectedCode)) {
                payHolder.payText.setSelected(false);
            } else {
                payHolder.payText.setSelected(selectedCode.equals(shopPayType.payCode.trim()));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params on the layout's root are not applied. The same
        // row layout and pay_tv view also back ShipTypeAdapter.
        View root = inflater.inflate(R.layout.choose_pay_and_delivery_child_item, null);
        PayTypeViewHolder holder = new PayTypeViewHolder(root);
        holder.payText = (TextView) root.findViewById(R.id.pay_tv);
        return holder;
    }

    private class PayTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView payText;
        
        public PayTypeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
