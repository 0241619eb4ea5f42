/*
 * Fills each coupon row with the name, value, expiry time and memo from a CouponBean. Row views
 * are reused through a holder kept in the view tag, so their four TextViews are found only once.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.CouponBean;
import com.quanenix.lib.adapter.BaseListAdapter;
import com.quanenix.lib.utils.DateFormatter;

/**
 * 优惠券适配器
 */
public class CouponAdapter extends BaseListAdapter<CouponBean> {

    public CouponAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CouponHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coupon_item, null);
            holder = new CouponHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.price_tv);
            holder.conditionsText = (TextView) convertView.findViewById(R.id.conditions_tv);
            holder.endTimeText = (TextView) convertView.findViewById(R.id.end_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (CouponHolder) convertView.getTag();
        }

        CouponBean coupon = items.get(position);
        holder.nameText.setText(coupon.name);
        // String.valueOf turns dvalue into text in Java's default form before it goes into
        // coupon_coin_count, with no rounding or currency formatting.
        holder.priceText.setText(String.format(getString(R.string.coupon_coin_count), String.valueOf(coupon.dvalue)));
        // invalidts is formatted with the full date-and-time pattern, then placed into the
        // format_order_time string.
        holder.endTimeText.setText(String.format(getString(R.string.format_order_time),
                DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", coupon.invalidts)));
        // memo is shown unchanged in the conditions view.
        holder.conditionsText.setText(coupon.memo);

        return convertView;
    }

    private class CouponHolder {
        private TextView nameText, priceText, conditionsText, endTimeText;
    }

}
