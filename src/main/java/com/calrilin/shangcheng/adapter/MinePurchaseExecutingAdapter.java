/*
 * Shows a list of MeMineUndoModels as executing purchase rows. A row is inflated only when the
 * list offers none to reuse. Its twelve child views are then looked up once and cached in a
 * ViewHolder stored as the row's tag. Each call writes the same nine item fields as the completed
 * and undo adapters into the text views. The row layout also holds pay and take-goods texts, which
 * are cached alongside them.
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

public class MinePurchaseExecutingAdapter extends BaseListAdapter<MeMineUndoModels> {

    public MinePurchaseExecutingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.me_mine_purchase_plan_executing_list_item, null);

            holder = new ViewHolder();
            // The nine data text views come first; the turn-detail image and the pay and
            // take-goods texts follow.
            holder.productNameText = (TextView) convertView.findViewById(R.id.mine_executing_product_name_txt);
            holder.unitPriceText = (TextView) convertView.findViewById(R.id.mine_executing_unit_price_txt);
            holder.numberText = (TextView) convertView.findViewById(R.id.mine_executing_number_txt);
            holder.modelText = (TextView) convertView.findViewById(R.id.mine_executing_model_txt);
            holder.specText = (TextView) convertView.findViewById(R.id.mine_executing_spec_txt);
            holder.theNumberText = (TextView) convertView.findViewById(R.id.mine_executing_the_number_txt);
            holder.effcTimeText = (TextView) convertView.findViewById(R.id.mine_executing_effc_time_txt);
            holder.turnDetailImage = (ImageView) convertView.findViewById(R.id.mine_executing_product_turn_detail_iv);
            holder.buyCountText = (TextView) convertView.findViewById(R.id.mine_executing_buy_count_txt);
            holder.totalText = (TextView) convertView.findViewById(R.id.mine_executing_total_txt);
            holder.payText = (TextView) convertView.findViewById(R.id.mine_executing_pay_txt);
            holder.takeGoodsText = (TextView) convertView.findViewById(R.id.mine_executing_take_goods_txt);

            // Reused rows recover this holder in the else branch with a cast, so every row built
            // here must carry one.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position must be a valid index into items from BaseListAdapter.
        MeMineUndoModels item = items.get(position);
        // All nine text fields are rewritten on each call, so a reused row never keeps text from
        // its earlier item.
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
     * The nine item-bound text views, the turn-detail image, and the pay and take-goods texts of
     * one row.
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
        private TextView payText;
        private TextView takeGoodsText;
    }
}
