/*
 * Builds rows for a list of MeLaunchModels from a single completed-plan layout. When the list
 * offers no row to reuse, a new one is inflated. Its ten child views are then looked up once and
 * kept in a ViewHolder attached as the row's tag. Reused rows get their holder back from that tag.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.MeLaunchModels;
import com.quanenix.lib.adapter.BaseListAdapter;

public class LaunchCompletedAdapter extends BaseListAdapter<MeLaunchModels> {

    public LaunchCompletedAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            // Only one layout is used, so the default single view type lets any returned row be
            // reused here.
            convertView = inflater.inflate(R.layout.me_purchase_plan_compeleted_list_item, null);

            holder = new ViewHolder();
            holder.totalText = (TextView) convertView.findViewById(R.id.completed_item_total_txt);
            holder.image = (ImageView) convertView.findViewById(R.id.completed_item_iv);
            holder.planNoText = (TextView) convertView.findViewById(R.id.completed_item_plan_no_txt);
            holder.personCountText = (TextView) convertView.findViewById(R.id.completed_item_person_count_txt);
            holder.supplierText = (TextView) convertView.findViewById(R.id.completed_item_supplier_txt);
            holder.effcAreaText = (TextView) convertView.findViewById(R.id.completed_item_effc_area_txt);
            holder.logisticsMethodText = (TextView) convertView.findViewById(R.id.completed_item_logistics_method_txt);
            holder.freightModeText = (TextView) convertView.findViewById(R.id.completed_item_freight_mode_txt);
            holder.effcTimeText = (TextView) convertView.findViewById(R.id.completed_item_effc_time_txt);
            holder.deliveryTimeText = (TextView) convertView.findViewById(R.id.completed_item_delivery_time_txt);

            // The else branch below casts this tag back; every row this adapter builds carries a
            // ViewHolder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }


    /**
     * Ten views of one completed row: plan total, image, plan number, person count, supplier,
     * area, logistics and freight methods, and the effective and delivery times.
     */
    private class ViewHolder {

        private TextView totalText;
        private ImageView image;
        private TextView planNoText;
        private TextView personCountText;
        private TextView supplierText;
        private TextView effcAreaText;
        private TextView logisticsMethodText;
        private TextView freightModeText;
        private TextView effcTimeText;
        private TextView deliveryTimeText;

    }
}
