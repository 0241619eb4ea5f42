/*
 * Lists payment methods with a logo, a name and a check mark, and keeps one selected position.
 * setSelectedPosition stores it and redraws the list, getView chooses the checked or unchecked
 * image by comparing positions, and getSelectedItem reads the item at that position.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.PayType;
import com.quanenix.lib.adapter.BaseListAdapter;

/**
 * 支付方式适配器
 */
public class PayTypeAdapter2 extends BaseListAdapter<PayType> {

    /**
     * Defaults to 0, so the first method starts selected.
     */
    private int selectedPosition = 0;

    public PayTypeAdapter2(Context context) {
        super(context);
    }

    /**
     * 设置选中的位置
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public PayType getSelectedItem() {
        // Returns whatever getItem gives for the stored position; the position is not checked
        // against the list size here.
        return getItem(selectedPosition);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PayTypeHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.confirm_pay_item, null);
            holder = new PayTypeHolder();
            holder.logoImage = (ImageView) convertView.findViewById(R.id.pay_logo_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.check_iv);
            convertView.setTag(holder);
        } else {
            holder = (PayTypeHolder) convertView.getTag();
        }

        PayType payType = items.get(position);
        // The logo is a local resource id from PayType, not a URL, so no image loader is involved.
        holder.logoImage.setImageResource(payType.getResId());
        // Both branches set an image, so a reused row always shows its own state.
        if (selectedPosition ==  position) {
            holder.checkImage.setImageResource(R.mipmap.shop_car_checked_ic);
        } else {
            holder.checkImage.setImageResource(R.drawable.shop_car_item_selected_btn);
        }
        holder.nameText.setText(payType.getName());

        return convertView;
    }

    private class PayTypeHolder {
        private ImageView logoImage;
        private TextView nameText;
        private ImageView checkImage;
    }

}
