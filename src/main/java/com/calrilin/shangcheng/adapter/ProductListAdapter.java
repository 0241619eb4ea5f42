/*
 * Shows a list of ProductModels as product rows, with name, unit price, number, model, spec, and
 * the collection and involvement maximum and minimum values. A row is inflated only when the list
 * offers none to reuse. Its nine text views are then looked up once and kept in a ViewHolder
 * stored as the row's tag. On every call, each text view is rewritten from the item at position,
 * so reused rows show current data.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.ProductModels;
import com.quanenix.lib.adapter.BaseListAdapter;

public class ProductListAdapter extends BaseListAdapter<ProductModels> {

    public ProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.launch_detail_products_list_item, null);

            holder = new ViewHolder();
            // The nine lookups match, one for one, the nine fields set further down.
            holder.nameText = (TextView) convertView.findViewById(R.id.launch_detail_product_name_txt);
            holder.unitPriceText = (TextView) convertView.findViewById(R.id.launch_detail_unit_price_txt);
            holder.numberText = (TextView) convertView.findViewById(R.id.launch_detail_number_txt);
            holder.modelText = (TextView) convertView.findViewById(R.id.launch_detail_model_txt);
            holder.specText = (TextView) convertView.findViewById(R.id.launch_detail_spec_txt);
            holder.maxCollectionNoText = (TextView) convertView.findViewById(R.id.launch_detail_max_collection_no_txt);
            holder.mobileMinCollectionNoText = (TextView) convertView.findViewById(R.id.launch_detail_mobile_min_collection_no_txt);
            holder.maxInvolvedNoText = (TextView) convertView.findViewById(R.id.launch_detail_max_involved_no_txt);
            holder.mobileMinInvolvedNoText = (TextView) convertView.findViewById(R.id.launch_detail_mobile_min_involved_no_txt);

            // The else branch relies on this tag to reach the views of a reused row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position must be a valid index into items from BaseListAdapter.
        ProductModels item = items.get(position);
        holder.nameText.setText(item.productName);
        holder.unitPriceText.setText(item.unitPrice);
        holder.numberText.setText(item.number);
        holder.modelText.setText(item.model);
        holder.specText.setText(item.spec);
        // The two maximum fields go to the max views, and the two minimum fields go to the views
        // whose names start with mobileMin.
        holder.maxCollectionNoText.setText(item.MaxCollectionNo);
        holder.mobileMinCollectionNoText.setText(item.MinCollectionNo);
        holder.maxInvolvedNoText.setText(item.MaxInvolvedNo);
        holder.mobileMinInvolvedNoText.setText(item.MinInvolvedNo);
        return convertView;
    }


    /**
     * One text view per displayed ProductModels field, nine in all.
     */
    private class ViewHolder {

        private TextView nameText;
        private TextView unitPriceText;
        private TextView numberText;
        private TextView modelText;
        private TextView specText;
        private TextView maxCollectionNoText;
        private TextView mobileMinCollectionNoText;
        private TextView maxInvolvedNoText;
        private TextView mobileMinInvolvedNoText;
    }
}
