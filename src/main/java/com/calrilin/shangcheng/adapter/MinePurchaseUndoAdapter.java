/*
 * Shows a list of MeMineUndoModels as pending purchase rows. A row is inflated only when none is
 * offered for reuse. Its eleven child views are then looked up once and kept in a ViewHolder set
 * as the row's tag. Each call rewrites nine text fields from the item at position. That rewrite is
 * what keeps reused rows in step with their current item.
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

public class MinePurchaseUndoAdapter extends BaseListAdapter<MeMineUndoModels> {

    public MinePurchaseUndoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if(convertView == null){

            convertView = inflater.inflate(R.layout.me_mine_purchase_plan_undo_list_item, null);

            holder = new ViewHolder();

            // The eleven cached views are nine text views, the turn-detail image and the cancel
            // text.
            holder.productNameText = (TextView) convertView.findViewById(R.id.mine_undo_product_name_txt);
            holder.unitPriceText = (TextView) convertView.findViewById(R.id.mine_undo_unit_price_txt);
            holder.numberText = (TextView) convertView.findViewById(R.id.mine_undo_number_txt);
            holder.modelText = (TextView) convertView.findViewById(R.id.mine_undo_model_txt);
            holder.specText = (TextView) convertView.findViewById(R.id.mine_undo_spec_txt);
            holder.theNumberText = (TextView) convertView.findViewById(R.id.mine_undo_the_number_txt);
            holder.effcTimeText = (TextView) convertView.findViewById(R.id.mine_undo_effc_time_txt);
            // This id has no "undo" segment, unlike the other ids in this layout.
            holder.turnDetailImage = (ImageView) convertView.findViewById(R.id.mine_product_turn_detail_iv);
            holder.buyCountText = (TextView) convertView.findViewById(R.id.mine_undo_buy_count_txt);
            holder.totalText = (TextView) convertView.findViewById(R.id.mine_undo_total_txt);
            holder.cancelText = (TextView) convertView.findViewById(R.id.mine_undo_cancel_txt);

            // The holder is stored on the row so the else branch can reach the views without
            // searching again.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // position must be a valid index into items from BaseListAdapter.
        MeMineUndoModels item = items.get(position);
        // All nine text fields are set on every call; skipping one would leave text from the item
        // the reused row showed before.
        holder.productNameText.setText(item.productName);
        holder.unitPriceText.setText(item.unitPrice);
        holder.numberText.setText(item.number);
        holder.modelText.setText(item.model);
        holder.specText.setText(item.spec);
        holder.theNumberText.setText(item.Thenumber);
        holder.effcTimeText.setText(item.effcTime);
        holder.buyCountText.setText(item.Buycount);
        holder.totalText.setText(item.Total);
        return convertView;
    }


    /**
     * Nine item-bound text views, the turn-detail image and the cancel text of one pending row.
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
        private TextView cancelText;
    }
}
