/*
 * Shows wallet transactions, one row per WalletItem, with its name, a signed and colored amount,
 * the remark under an order-number label and a formatted creation time. getView caches the four
 * text views in a WalletViewHolder on the row's tag and refills them from the items list on each
 * call.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.WalletItem;
import com.calrilin.shangcheng.utils.TextUtil;
import com.quanenix.lib.adapter.BaseListAdapter;
import com.quanenix.lib.utils.DateFormatter;

public class WalletAdapter extends BaseListAdapter<WalletItem> {

    public WalletAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WalletViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.me_wallet_item, null);

            viewHolder = new WalletViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
            viewHolder.orderNoView = (TextView) convertView.findViewById(R.id.order_no_tv);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time_tv);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (WalletViewHolder) convertView.getTag();
        }

        WalletItem walletItem = items.get(position);
        viewHolder.nameView.setText(walletItem.name);
        // The switch picks sign and color together: type 4 prints a minus before the formatted
        // xjamount in pay_order_info_light, and any other type, including unknown ones, prints a
        // plus in color_29b200.
        switch (walletItem.type) {
            // type 4 is money going out, everything else is income
            case 4:
                viewHolder.priceView.setText("-" + TextUtil.formatMoney(context, walletItem.xjamount));
                viewHolder.priceView.setTextColor(context.getResources().getColor(R.color.pay_order_info_light));
                break;
            default:
                viewHolder.priceView.setText("+" + TextUtil.formatMoney(context, walletItem.xjamount));
                viewHolder.priceView.setTextColor(context.getResources().getColor(R.color.color_29b200));
        }

        // getString is inherited from the base adapter; the remark field fills the
        // format_order_nomuber placeholder, and formatDateChinese turns createts into the shown
        // time.
        viewHolder.orderNoView.setText(String.format(getString(R.string.format_order_nomuber), walletItem.remark));
        viewHolder.timeView.setText(DateFormatter.formatDateChinese(walletItem.createts));

        return convertView;
    }

    private class WalletViewHolder {
        private TextView nameView;
        private TextView priceView;
        private TextView orderNoView;
        private TextView timeView;
    }
}
