/*
 * Shows a list of MeMineUndoModels as completed purchase rows. A row is inflated only when none is
 * offered for reuse, and its views are cached in a ViewHolder kept as the row's tag. On every
 * call, nine item fields are written into the row's text views. This rewriting makes a reused row
 * show the item at its new position instead of the one it showed before.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.MeMineUndoModels;
import com.quanenix.lib.adapter.BaseListAdapter;

public class MinePurchaseCompletedAdapter extends BaseListAdapter<MeMineUndoModels> {

    public MinePurchaseCompletedAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.me_mine_purchase_plan_completed_list_item, null);

            holder = new ViewHolder();

            // Ten views are cached: nine text views and the turn-detail image.
            holder.productNameText = (TextView) convertView.findViewById(R.id.mine_completed_product_name_txt);
            holder.unitPriceText = (TextView) convertView.findViewById(R.id.mine_completed_unit_price_txt);
            holder.numberText = (TextView) convertView.findViewById(R.id.mine_completed_number_txt);
            holder.modelText = (TextView) convertView.findViewById(R.id.mine_completed_model_txt);
            holder.specText = (TextView) convertView.findViewById(R.id.mine_completed_spec_txt);
            holder.theNumberText = (TextView) convertView.findViewById(R.id.mine_completed_the_number_txt);
            holder.effcTimeText = (TextView) convertView.findViewById(R.id.mine_completed_effc_time_txt);
            holder.turnDetailImage = (ImageView) convertView.findViewById(R.id.mine_completed_product_turn_detail_iv);
            holder.buyCountText = (TextView) convertView.findViewById(R.id.mine_completed_buy_count_txt);
            holder.totalText = (TextView) convertView.findViewById(R.id.mine_completed_total_txt);

            // The holder tag is what lets the else branch reach these views on reused rows.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position must be a valid index into items, which belongs to BaseListAdapter.
        MeMineUndoModels item = items.get(position);
        // Every text view is set on each call, including for reused rows; leaving one out would
        // show stale text from the item the row displayed earlier.
        holder.productNameText.setText(item.productName);
        holder.unitPriceText.setText(item.unitPrice);
        holder.numberText.setText(item.number);
        holder.modelText.setText(item.model);
        holder.specText.setText(item.spec);
        holder.theNumberText.setText(item.Thenumber);
        holder.effcTimeText.setText(item.effcTime);
        // Buycount and Total are read with the model's capitalised field names as they stand.
        holder.buyCountText.setText(item.Buycount);
        holder.totalText.setText(item.Total);
        return convertView;
    }


    /**
     * Nine text views filled from MeMineUndoModels, plus the turn-detail image.
     */
    private class ViewHolder {

        private TextView productNameText;
        private TextView unitPriceText;
        private TextView numberText;
        private TextView modelText;
        private TextView specText;
        private TextView theNumberText;
        private TextView effcTimeText;
        private ImageView turnDetailImage;
        private TextView buyCountText;
        private TextView totalText;
    }
}
