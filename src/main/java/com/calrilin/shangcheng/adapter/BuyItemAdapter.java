/*
 * Shows one row per String item, each with a single button. The item text is never bound; only the
 * row's position is stored. One shared click listener is attached to each newly inflated button,
 * and the button's tag carries the row index so that listener can tell rows apart.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calrilin.shangcheng.R;
import com.quanenix.lib.adapter.BaseListAdapter;

public class BuyItemAdapter extends BaseListAdapter<String> {

    /**
     * Must be set before rows are inflated. getView attaches it only when it creates a new row, so
     * buttons built earlier never receive it.
     */
    private View.OnClickListener clickListener;
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public BuyItemAdapter(Context context) {
        super(context);
    }

    private class ShipButtonHolder{
        private Button shipButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShipButtonHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_buy_item, null);
            holder = new ShipButtonHolder();
            holder.shipButton = (Button) convertView.findViewById(R.id.ship_btn);
            // With no listener set, new buttons get no click handler, but the position tag is
            // still written below.
            if (clickListener!=null) {
                holder.shipButton.setOnClickListener(clickListener);
            }
            convertView.setTag(holder);
        } else {
            holder = (ShipButtonHolder) convertView.getTag();
        }
        // The click listener reads the row position from the button's tag
        holder.shipButton.setTag(Integer.valueOf(position));
        return convertView;
    }
}
