/*
 * Shows each product of one order as a row with its image, name, formatted price and quantity.
 * getView inflates order_commodity_item only for a fresh row, keeps its four views in a
 * CommodityViewHolder stored as the row's tag, and for a recycled row takes that holder back
 * before filling it from the inherited items list. OrderListAdapter creates one instance per order
 * row and hands it that order's product list.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.OrderModels;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.calrilin.shangcheng.utils.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

public class CommodityAdapter extends BaseListAdapter<OrderModels> {

    public CommodityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        CommodityViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_commodity_item, null);
            viewHolder = new CommodityViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.content_image);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.count_tv);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (CommodityViewHolder) convertView.getTag();
        }

        final OrderModels orderModels = items.get(position);
        // Universal Image Loader loads the picture asynchronously with the shared banner display
        // options, the same options MessageAdapter uses for thumbnails.
        ImageLoader.getInstance().displayImage(orderModels.prodimg, viewHolder.imageView, ImageOptions.bannerOptions());
        viewHolder.nameView.setText(orderModels.prodname);
        viewHolder.priceView.setText(TextUtil.formatMoney(context, orderModels.price));
        // The quantity is passed as a string, so the format_number resource must take it through a
        // string placeholder such as %s.
        viewHolder.countView.setText(String.format(context.getString(R.string.format_number), String.valueOf(orderModels.nums)));
        return convertView;
    }

    private class CommodityViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView priceView;
        private TextView countView;
    }
}
