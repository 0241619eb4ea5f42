/*
 * Indexable list of provinces, where section titles come from the base IndexableAdapter. Title
 * views are built in code with fixed padding, colours and text size, and item rows are inflated
 * from a layout and bound with the province's name. onCreateItemHolder creates the holders, and
 * onBindItemHolder fills them through a cast to the concrete holder type.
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
import com.calrilin.shangcheng.bean.ChooseProvince;
import com.quanenix.lib.widget.indexablelistview.IndexableAdapter;

public class ProvinceAdapter2 extends IndexableAdapter<ChooseProvince> {

    public ProvinceAdapter2(Context context) {
        super(context);
    }

    @Override
    protected TextView onCreateTitleView(ViewGroup parent) {
        // The title view is built in code, with list-style layout params so it can sit directly in
        // the list.
        TextView tv = new TextView(context);
        tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setBackgroundColor(context.getResources().getColor(R.color.app_background));
        // Padding is dp_10 on the left, dp_5 on the top and bottom, and 0 on the right.
        tv.setPadding((int) context.getResources().getDimension(R.dimen.dp_10), (int) context.getResources().getDimension(R.dimen.dp_5), 0, (int) context.getResources().getDimension(R.dimen.dp_5));
        // getDimension already returns pixels, so the size is set in PX units to avoid scaling it
        // a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_small));
        tv.setTextColor(context.getResources().getColor(R.color.pay_order_info_duck));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    @Override
    protected IndexableAdapter<ChooseProvince>.ItemHolder onCreateItemHolder(int position, ViewGroup parent) {
        // Inflates with the parent so the layout params of the item are honoured, without
        // attaching the view yet.
        View view = LayoutInflater.from(context).inflate(R.layout.choose_address_list_item, parent, false);
        return new ProvinceHolder(view);
    }

    @Override
    protected void onBindItemHolder(IndexableAdapter<ChooseProvince>.ItemHolder holder, ChooseProvince entity) {
        // The cast holds because onCreateItemHolder only ever returns a ProvinceHolder.
        ProvinceHolder provinceHolder = (ProvinceHolder) holder;
        provinceHolder.name.setText(entity.provdesc);
    }

    /**
     * Looks up the name view once, when the holder is created.
     */
    class ProvinceHolder extends IndexableAdapter<ChooseProvince>.ItemHolder {
        private TextView name;
        public ProvinceHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name_tv);
        }
    }
}
