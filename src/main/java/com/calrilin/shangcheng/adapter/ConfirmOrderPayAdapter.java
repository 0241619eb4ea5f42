/*
 * Shows one line per cart entry that joins the chosen payment name and delivery name.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.ShopCar;
import com.quanenix.lib.adapter.BaseListAdapter;

public class ConfirmOrderPayAdapter extends BaseListAdapter<ShopCar> {

    public ConfirmOrderPayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ConfirmOrderPayHolder holder;
        if (null == view) {
            view = inflater.inflate(R.layout.confirm_order_pay_item, null);
            holder = new ConfirmOrderPayHolder();
            holder.name = (TextView) view.findViewById(R.id.name_tv);

            view.setTag(holder);
        }
        else {
            holder = (ConfirmOrderPayHolder) view.getTag();
        }

        ShopCar car = items.get(position);
        // Payment name "Card" and delivery name "Courier" display as "Card+Courier".
        holder.name.setText(car.payName + "+" + car.deliveryName);

        return view;
    }

    private class ConfirmOrderPayHolder {
        private TextView name;
    }
}
