/*
 * Shows product detail attributes, one per row, with each label and value joined into a single
 * line.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.ProductDetailInfo;
import com.quanenix.lib.adapter.BaseListAdapter;

public class CommodityDetailAdapter extends BaseListAdapter<ProductDetailInfo> {

    public CommodityDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CommodityDetailHolder holder;
        if (null == view) {
            view = inflater.inflate(R.layout.commodity_detail_item, null);
            holder = new CommodityDetailHolder();
            holder.name = (TextView) view.findViewById(R.id.name_tv);
            view.setTag(holder);
        }
        else {
            holder = (CommodityDetailHolder) view.getTag();
        }

        ProductDetailInfo detailInfo = items.get(position);
        // Joins label and value with a full-width colon. For example, dec "Color" and value "Red"
        // display as "Color：Red".
        holder.name.setText(detailInfo.dec + "：" + detailInfo.value);
        return view;
    }

    private class CommodityDetailHolder {
        private TextView name;
    }
}
