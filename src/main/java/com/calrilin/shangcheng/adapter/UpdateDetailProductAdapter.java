/*
 * Lists products on an update-detail screen, one row per ProductModels, showing name, unit price,
 * number, model, spec and four collection and involvement limits as text. Views are cached in a
 * ProductViewHolder kept on the row's tag, and every row's update button reports a tap through one
 * optional UpdateClickListener.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.ProductModels;
import com.quanenix.lib.adapter.BaseListAdapter;

public class UpdateDetailProductAdapter extends BaseListAdapter<ProductModels> {
    private UpdateClickListener updateClickListener;

    public UpdateDetailProductAdapter(Context context) {
        super(context);
        // The context field inherited from the base adapter is assigned again here with the
        // constructor argument.
        this.context = context;
    }

    public void setUpdateClickListener(UpdateClickListener updateClickListener) {
        this.updateClickListener = updateClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.update_detail_products_list_item, null);

            viewHolder = new ProductViewHolder();
            viewHolder.productNameView = (TextView) convertView.findViewById(R.id.update_detail_product_name_txt);
            viewHolder.unitPriceView = (TextView) convertView.findViewById(R.id.update_detail_unit_price_txt);
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.update_detail_number_txt);
            viewHolder.modelView = (TextView) convertView.findViewById(R.id.update_detail_model_txt);
            viewHolder.specView = (TextView) convertView.findViewById(R.id.update_detail_spec_txt);
            viewHolder.maxCollectionNoView = (TextView) convertView.findViewById(R.id.update_detail_max_collection_no_txt);
            viewHolder.mobileMinCollectionNoView = (TextView) convertView.findViewById(R.id.update_detail_mobile_min_collection_no_txt);
            viewHolder.maxInvolvedNoView = (TextView) convertView.findViewById(R.id.update_detail_max_involved_no_txt);
            viewHolder.mobileMinInvolvedNoView = (TextView) convertView.findViewById(R.id.update_detail_mobile_min_involved_no_txt);
            viewHolder.updateView = (TextView) convertView.findViewById(R.id.update_detail_update_txt);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ProductViewHolder) convertView.getTag();
        }

        // Every field is set on each bind, whether the row is new or recycled, so no value from an
        // earlier item stays on screen.
        ProductModels item = items.get(position);
        viewHolder.productNameView.setText(item.productName);
        viewHolder.unitPriceView.setText(item.unitPrice);
        viewHolder.numberView.setText(item.number);
        viewHolder.modelView.setText(item.model);
        viewHolder.specView.setText(item.spec);
        viewHolder.maxCollectionNoView.setText(item.MaxCollectionNo);
        // The view named mobileMinCollectionNoView shows MinCollectionNo; likewise
        // mobileMinInvolvedNoView below shows MinInvolvedNo.
        viewHolder.mobileMinCollectionNoView.setText(item.MinCollectionNo);
        viewHolder.maxInvolvedNoView.setText(item.MaxInvolvedNo);
        viewHolder.mobileMinInvolvedNoView.setText(item.MinInvolvedNo);

        // A fresh click listener replaces the old one on every bind; it captures no row data, so
        // the row it was first bound to does not matter.
        viewHolder.updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked when the tap happens rather than when the row is bound,
                // so it may be set, replaced or left unset at any time; a tap with none set does
                // nothing.
                if (updateClickListener != null) {
                    updateClickListener.onUpdateClick();
                }
            }
        });

        return convertView;
    }

    private class ProductViewHolder {
        private TextView productNameView;
        private TextView unitPriceView;
        private TextView numberView;
        private TextView modelView;
        private TextView specView;
        private TextView maxCollectionNoView;
        private TextView mobileMinCollectionNoView;
        private TextView maxInvolvedNoView;
        private TextView mobileMinInvolvedNoView;
        private TextView updateView;
    }

    /**
     * onUpdateClick carries no position, so the receiver cannot tell from the call which row's
     * button was tapped.
     */
    public interface UpdateClickListener {
        public void onUpdateClick();
    }
}
