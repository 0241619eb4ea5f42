/*
 * Fills a list with fixed stock rows, each with a look-buy button; the string items are not read
 * while binding.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calrilin.shangcheng.R;
import com.quanenix.lib.adapter.BaseListAdapter;

@Deprecated
public class StockAdapter extends BaseListAdapter<String> {
    /**
     * Attached only when a row is first inflated, so it must be set before the list creates rows;
     * rows made earlier keep no listener.
     */
    private View.OnClickListener clickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public StockAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        StockViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.stock_item, null);
            holder = new StockViewHolder();
            holder.lookBuyButton = (Button) view.findViewById(R.id.look_buy_btn);
            // A null listener leaves the button without a click handler.
            if (clickListener != null) {
                holder.lookBuyButton.setOnClickListener(clickListener);
            }
            view.setTag(holder);
        } else {
            holder = (StockViewHolder) view.getTag();
        }

        return view;
    }

    private class StockViewHolder {
        private Button lookBuyButton;
    }
}
