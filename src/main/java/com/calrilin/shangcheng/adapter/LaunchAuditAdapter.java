/*
 * Builds rows for a list of MeLaunchModels in three layouts, chosen by each item's getmType
 * string: success, executing and failed. getItemViewType maps that string to 0, 1 or 2.
 * getViewTypeCount declares three kinds, so the list only hands back a row for reuse to a position
 * of the same kind. getView inflates the matching layout and stores the holder class tied to that
 * layout as the row's tag. Each branch's else case casts the tag back to its own holder type, so
 * the type mapping, the count and the branches must stay in step.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.MeLaunchModels;
import com.quanenix.lib.adapter.BaseListAdapter;

public class LaunchAuditAdapter extends BaseListAdapter<MeLaunchModels> {

    public LaunchAuditAdapter(Context context) {
        super(context);
    }
    /**
     * Written at the start of every getView call and read only within that call; as a field it
     * keeps the type of the row built most recently.
     */
    private int viewType;
    // 判断返回正确的item状态值，然后通过状态值来填充不同的界面
    @Override
    public int getItemViewType(int position) {
        // Examples: getmType "1" gives 1 and "2" gives 2; "0", "3" or null give 0, because
        // "0".equals(null) is false and no other test matches. Any value returned here must stay
        // below the 3 reported by getViewTypeCount.
        return "0".equals(items.get(position).getmType()) ? 0 : ("1".equals(items.get(position).getmType()) ? 1 : ("2".equals(items.get(position).getmType()) ? 2 : 0));

    }

    /**
     * Must equal the number of distinct values getItemViewType can return: 0, 1 and 2.
     */
    @Override
    public int getViewTypeCount() {
        // The list then hands back only rows inflated for the same type.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

         // Recomputed from the same position the list used to pick convertView, so a reused row
         // always came from this same branch.
         viewType = getItemViewType(position);

        // Type 0, the success layout; its holder has one more text view than the other two, the
        // start-execute text.
        if (viewType == 0) {

            if (convertView == null) {
                SuccessViewHolder holder = new SuccessViewHolder();
                // Rows are inflated with LayoutInflater and the adapter's context, unlike the
                // other adapters, which use inflater.
                convertView = LayoutInflater.from(context).inflate(R.layout.me_purchase_plan_list_audit_success_item,null);
                holder.totalText = (TextView) convertView.findViewById(R.id.launch_success_item_total_txt);
                holder.image = (ImageView) convertView.findViewById(R.id.launch_success_item_iv);
                holder.planNoText = (TextView) convertView.findViewById(R.id.launch_success_item_plan_no_txt);
                holder.personCountText = (TextView) convertView.findViewById(R.id.launch_success_item_person_count_txt);
                holder.supplierText = (TextView) convertView.findViewById(R.id.launch_success_item_supplier_txt);
                holder.effcAreaText = (TextView) convertView.findViewById(R.id.launch_failed_item_effc_area_txt);
                holder.logisticsMethodText = (TextView) convertView.findViewById(R.id.launch_success_item_logistics_method_txt);
                holder.freightModeText = (TextView) convertView.findViewById(R.id.launch_success_item_freight_mode_txt);
                holder.effcTimeText = (TextView) convertView.findViewById(R.id.launch_success_item_effc_time_txt);
                holder.deliveryTimeText = (TextView) convertView.findViewById(R.id.launch_success_item_delivery_time_txt);
                holder.cancelText = (TextView) convertView.findViewById(R.id.launch_success_item_cancel_txt);
                holder.updateText = (TextView) convertView.findViewById(R.id.launch_success_item_update_txt);
                holder.startExecuteText = (TextView) convertView.findViewById(R.id.launch_success_item_start_execute_txt);

                // Storing the holder lets the else branch recover these thirteen views without
                // another lookup.
                convertView.setTag(holder);
            } else {
                // This cast holds only because the view-type mapping makes the list pass back rows
                // built by this branch; a row from another branch would cause a
                // ClassCastException.
                SuccessViewHolder holder = (SuccessViewHolder) convertView.getTag();
            }
        } else if (viewType == 1) {

            // Type 1, the executing layout, with twelve views: the success set minus
            // start-execute.
            if (convertView == null) {
                ExecutingViewHolder holder = new ExecutingViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.me_purchase_plan_list_audit_executing_item,null);
                holder.totalText = (TextView) convertView.findViewById(R.id.launch_executing_item_total_txt);
                holder.image = (ImageView) convertView.findViewById(R.id.launch_executing_item_iv);
                holder.planNoText = (TextView) convertView.findViewById(R.id.launch_executing_item_plan_no_txt);
                holder.personCountText = (TextView) convertView.findViewById(R.id.launch_executing_item_person_count_txt);
                holder.supplierText = (TextView) convertView.findViewById(R.id.launch_executing_item_supplier_txt);
                holder.effcAreaText = (TextView) convertView.findViewById(R.id.launch_executing_item_effc_area_txt);
                holder.logisticsMethodText = (TextView) convertView.findViewById(R.id.launch_executing_item_logistics_method_txt);
                holder.freightModeText = (TextView) convertView.findViewById(R.id.launch_executing_item_freight_mode_txt);
                holder.effcTimeText = (TextView) convertView.findViewById(R.id.launch_executing_item_effc_time_txt);
                holder.deliveryTimeText = (TextView) convertView.findViewById(R.id.launch_executing_item_delivery_time_txt);
                holder.cancelText = (TextView) convertView.findViewById(R.id.launch_executing_item_cancel_txt);
                holder.updateText = (TextView) convertView.findViewById(R.id.launch_executing_item_update_txt);

                // The type-1 else branch below casts this tag back to ExecutingViewHolder.
                convertView.setTag(holder);
            }else {
                // Safe for the same reason as the type-0 cast: only type-1 rows come back here.
                ExecutingViewHolder holder = (ExecutingViewHolder) convertView.getTag();
            }
        } else if (viewType == 2) {

            // Type 2, the failed layout, with the same twelve views as the executing holder.
            if (convertView == null) {
                FailedViewHolder holder = new FailedViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.me_purchase_plan_list_audit_failed_item,null);
                holder.totalText = (TextView) convertView.findViewById(R.id.launch_failed_item_total_txt);
                holder.image = (ImageView) convertView.findViewById(R.id.launch_failed_item_iv);
                holder.planNoText = (TextView) convertView.findViewById(R.id.launch_failed_item_plan_no_txt);
                holder.personCountText = (TextView) convertView.findViewById(R.id.launch_failed_item_person_count_txt);
                holder.supplierText = (TextView) convertView.findViewById(R.id.launch_failed_item_supplier_txt);
                holder.effcAreaText = (TextView) convertView.findViewById(R.id.launch_failed_item_effc_area_txt);
                holder.logisticsMethodText = (TextView) convertView.findViewById(R.id.launch_failed_item_logistics_method_txt);
                holder.freightModeText = (TextView) convertView.findViewById(R.id.launch_failed_item_freight_mode_txt);
                holder.effcTimeText = (TextView) convertView.findViewById(R.id.launch_failed_item_effc_time_txt);
                holder.deliveryTimeText = (TextView) convertView.findViewById(R.id.launch_failed_item_delivery_time_txt);
                holder.cancelText = (TextView) convertView.findViewById(R.id.launch_failed_item_cancel_txt);
                holder.updateText = (TextView) convertView.findViewById(R.id.launch_failed_item_update_txt);
                // The type-2 else branch casts this tag back to FailedViewHolder.
                convertView.setTag(holder);
            } else {
                FailedViewHolder holder = (FailedViewHolder) convertView.getTag();
            }
        }

        // Each value getItemViewType can return reaches one of the three branches above, so the
        // row returned here is either new or reused.
        return convertView;
    }


    /**
     * Views of a type-1 row: plan total, image, plan number, person count, supplier, area,
     * logistics, freight, times, and cancel and update texts.
     */
    private class ExecutingViewHolder {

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

    /**
     * Same twelve fields as ExecutingViewHolder, filled from the failed layout's ids.
     */
    private class FailedViewHolder {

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

    /**
     * The twelve shared fields plus startExecuteText, found only in the success layout.
     */
    private class SuccessViewHolder {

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
        private TextView startExecuteText;

    }
}
