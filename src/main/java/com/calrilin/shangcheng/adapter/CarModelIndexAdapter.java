/*
 * Supplies the views for an indexable list of CarModels. Section titles are TextViews styled in
 * code, and each entry row is inflated and shows the model's name. IndexableAdapter calls
 * onCreateTitleView and onCreateItemHolder to build rows. It then calls onBindItemHolder with the
 * same holder, so each bind only writes the name text.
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
import com.calrilin.shangcheng.bean.CarModels;
import com.quanenix.lib.widget.indexablelistview.IndexableAdapter;

public class CarModelIndexAdapter extends IndexableAdapter<CarModels> {

    public CarModelIndexAdapter(Context context) {
        super(context);
    }

    @Override
    protected TextView onCreateTitleView(ViewGroup parent) {
        // The title row is created in code. AbsListView.LayoutParams is the params type a row
        // placed directly in a list uses; it fills the width and wraps the height.
        TextView indexView = new TextView(context);
        indexView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        indexView.setBackgroundColor(context.getResources().getColor(R.color.app_background));
        // The dimensions come back as float pixels and are truncated to int. The right padding is
        // zero.
        indexView.setPadding((int) context.getResources().getDimension(R.dimen.dp_10), (int) context.getResources().getDimension(R.dimen.dp_5), 0, (int) context.getResources().getDimension(R.dimen.dp_5));
        // The size is given in raw pixels because getDimension has already applied density
        // scaling.
        indexView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_small));
        indexView.setTextColor(context.getResources().getColor(R.color.pay_order_info_duck));
        indexView.setGravity(Gravity.CENTER_VERTICAL);
        return indexView;
    }

    @Override
    protected IndexableAdapter<CarModels>.ItemHolder onCreateItemHolder(int position, ViewGroup parent) {
        // Uses the same row layout as the brand list. With attachToRoot false, the inflated view
        // is returned unattached but keeps the layout params resolved against parent.
        View itemView = LayoutInflater.from(context).inflate(R.layout.product_list_brand_item, parent, false);
        return new CarModelHolder(itemView);
    }

    /**
     * The cast holds only because onCreateItemHolder always returns a CarModelHolder.
     */
    @Override
    protected void onBindItemHolder(IndexableAdapter<CarModels>.ItemHolder holder, CarModels entity) {
        ((CarModelHolder)holder).nameView.setText(entity.getName());
    }


    class CarModelHolder extends IndexableAdapter<CarModels>.ItemHolder {
        /**
         * Cached once per holder so binds skip the view lookup.
         */
        private TextView nameView;
        public CarModelHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }
}
