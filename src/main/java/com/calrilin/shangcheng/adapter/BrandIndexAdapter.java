/*
 * Supplies the views for an indexable list of Brand entries. Section title rows are TextViews
 * built in code, and each brand row is inflated from a layout and shows the brand's name. The base
 * IndexableAdapter builds rows through onCreateTitleView and onCreateItemHolder. It then fills
 * each one through onBindItemHolder, passing back the holder that onCreateItemHolder returned.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.Brand;
import com.quanenix.lib.widget.indexablelistview.IndexableAdapter;

public class BrandIndexAdapter extends IndexableAdapter<Brand> {

    public BrandIndexAdapter(Context context) {
        super(context);
    }

    @Override
    protected TextView onCreateTitleView(ViewGroup parent) {
        // The title row is built in code rather than inflated. AbsListView.LayoutParams fits a row
        // placed directly in a list: the width fills the row and the height wraps the text.
        TextView indexView = new TextView(context);
        indexView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        indexView.setBackgroundColor(context.getResources().getColor(R.color.app_background));
        // getDimension returns pixels as a float, and the casts truncate them to whole pixels. The
        // right padding stays zero.
        indexView.setPadding((int) context.getResources().getDimension(R.dimen.dp_10), (int) context.getResources().getDimension(R.dimen.dp_5), 0, (int) context.getResources().getDimension(R.dimen.dp_5));
        // COMPLEX_UNIT_PX is needed because getDimension has already converted the dimen to
        // pixels. Passing the value as sp would scale it a second time.
        indexView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_small));
        indexView.setTextColor(context.getResources().getColor(R.color.pay_order_info_duck));
        indexView.setGravity(Gravity.CENTER_VERTICAL);
        return indexView;
    }

    @Override
    protected IndexableAdapter<Brand>.ItemHolder onCreateItemHolder(int position, ViewGroup parent) {
        // Passing parent with attachToRoot false lets the layout's root params resolve against the
        // list without adding the view to it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.product_list_brand_item, parent, false);
        return new BrandHolder(itemView);
    }

    /**
     * The cast holds only because onCreateItemHolder always returns a BrandHolder.
     */
    @Override
    protected void onBindItemHolder(IndexableAdapter<Brand>.ItemHolder holder, Brand entity) {
        ((BrandHolder)holder).nameView.setText(entity.getName());
    }

    class BrandHolder extends IndexableAdapter<Brand>.ItemHolder {

        /**
         * Looked up once per holder, so binding a recycled row needs no findViewById.
         */
        private TextView nameView;
        public BrandHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }
}
