/*
 * Builds rows for a list of InvolvedDetailModels from the launch_involved_detail_list_item layout.
 * When the list offers no row to reuse, a new one is inflated. Its round avatar and six text views
 * are looked up once, stored in a ViewHolder and attached as the row's tag. A reused row has its
 * holder cast back from that tag instead.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.InvolvedDetailModels;
import com.quanenix.lib.adapter.BaseListAdapter;
import com.quanenix.lib.widget.CircleImageView;

public class InvolvedDetailAdapter extends BaseListAdapter<InvolvedDetailModels> {

    public InvolvedDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.launch_involved_detail_list_item, null);

            holder = new ViewHolder();
            holder.avatarImage = (CircleImageView) convertView.findViewById(R.id.launch_involved_detail_iv);
            holder.companyNameText = (TextView) convertView.findViewById(R.id.company_name_txt);
            holder.productNameText = (TextView) convertView.findViewById(R.id.product_name_txt);
            holder.payCountText = (TextView) convertView.findViewById(R.id.pay_count_txt);
            holder.buyerNameText = (TextView) convertView.findViewById(R.id.buyer_name_txt);
            holder.buyerPhoneText = (TextView) convertView.findViewById(R.id.buyer_phone_no_txt);
            holder.buyerAddressText = (TextView) convertView.findViewById(R.id.buyer_address_txt);

            // The else branch depends on this tag; every row this adapter hands out carries a
            // ViewHolder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }


    /**
     * Holds the avatar and the company, product, pay-count and buyer text views of one row.
     */
    private class ViewHolder {

        private CircleImageView avatarImage;
        private TextView companyNameText;
        private TextView productNameText;
        private TextView payCountText;
        private TextView buyerNameText;
        private TextView buyerPhoneText;
        private TextView buyerAddressText;

    }
}
