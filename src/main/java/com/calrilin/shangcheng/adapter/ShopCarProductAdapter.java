/*
 * Shows cart products read-only, one row each with image, name, price and count. Unlike
 * ShopCarAdapter, it has no header rows, check state or quantity editing. Rows are recycled
 * through a holder kept in the view's tag.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.ShopCar;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

public class ShopCarProductAdapter extends BaseListAdapter<ShopCar> {

    public ShopCarProductAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ShopCarProductViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.shop_car_product_list_item, null);
            holder = new ShopCarProductViewHolder();
            holder.contentImage = (ImageView) view.findViewById(R.id.content_image);
            holder.nameText = (TextView) view.findViewById(R.id.name_tv);
            holder.priceText = (TextView) view.findViewById(R.id.price_tv);
            holder.countText = (TextView) view.findViewById(R.id.count_tv);
            view.setTag(holder);
        } else {
            holder = (ShopCarProductViewHolder) view.getTag();
        }

        // items is the list held by BaseListAdapter; position must fall within it.
        ShopCar product = items.get(position);
        holder.nameText.setText(product.pname);
        // Price and count are turned into strings with String.valueOf before formatting, so
        // format_money and format_number are filled with text values.
        holder.priceText.setText(String.format(context.getString(R.string.format_money), String.valueOf(product.price)));
        holder.countText.setText(String.format(getString(R.string.format_number), String.valueOf(product.num)));
        // The image is loaded asynchronously by ImageLoader with the banner display options.
        ImageLoader.getInstance().displayImage(product.pimage, holder.contentImage, ImageOptions.bannerOptions());
        return view;
    }

    private class ShopCarProductViewHolder {
        private ImageView contentImage;
        private TextView nameText;
        private TextView priceText;
        private TextView countText;
    }
}
