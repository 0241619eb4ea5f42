/*
 * Builds rows for a list of MeLaunchModels from a single executing-plan layout. When the list
 * offers no row to reuse, a new one is inflated. Its twelve child views are then looked up once
 * and cached in a ViewHolder set as the row's tag. Reused rows read the holder back from the tag.
 * The view set matches the completed-plan rows plus a cancel text and an update text.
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

public class LaunchExecutingAdapter extends BaseListAdapter<MeLaunchModels> {

    public LaunchExecutingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            // With a single layout, any row the list passes back has this structure, so the cast
            // in the else branch always finds a ViewHolder.
            convertView = inflater.inflate(R.layout.me_purchase_plan_executing_list_item, null);

            holder = new ViewHolder();
            holder.totalText = (TextView) convertView.findViewById(R.id.executing_item_total_txt);
            holder.image = (ImageView) convertView.findViewById(R.id.executing_item_iv);
            holder.planNoText = (TextView) convertView.findViewById(R.id.executing_item_plan_no_txt);
            holder.personCountText = (TextView) convertView.findViewById(R.id.executing_item_person_count_txt);
            holder.supplierText = (TextView) convertView.findViewById(R.id.executing_item_supplier_txt);
            holder.effcAreaText = (TextView) convertView.findViewById(R.id.executing_item_effc_area_txt);
            holder.logisticsMethodText = (TextView) convertView.findViewById(R.id.executing_item_logistics_method_txt);
            holder.freightModeText = (TextView) convertView.findViewById(R.id.executing_item_freight_mode_txt);
            holder.effcTimeText = (TextView) convertView.findViewById(R.id.executing_item_effc_time_txt);
            holder.deliveryTimeText = (TextView) convertView.findViewById(R.id.executing_item_delivery_time_txt);
            holder.cancelText = (TextView) convertView.findViewById(R.id.executing_item_cancel_txt);
            holder.updateText = (TextView) convertView.findViewById(R.id.executing_item_update_txt);

            // Keeping the holder on the row means later calls for reused rows skip twelve
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }


    /**
     * The ten completed-row fields plus the cancel and update texts for an executing plan.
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
        private TextView cancelText;
        private TextView updateText;

    }
}
