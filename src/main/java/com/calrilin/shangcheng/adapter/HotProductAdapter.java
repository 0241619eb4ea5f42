/*
 * Shows each ProductHot as a home row with its thumbnail and name. Views are reused through a
 * holder stored in the view tag. Images load from imagethm with this adapter's own options.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.ProductHot;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

/**
 * 热点产品适配器
 */
public class HotProductAdapter extends BaseListAdapter<ProductHot> {

    /**
     * Only ever set to true here; getView does not read it.
     */
    private boolean enabled = true;

    /**
     * Same default_banner_bg in all three resource calls, without the RoundedBitmapDisplayer(15)
     * that BannerAdapter adds.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.default_banner_bg)
            .showImageOnFail(R.mipmap.default_banner_bg)
            .showImageOnLoading(R.mipmap.default_banner_bg)
            .build();

    public HotProductAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HotProductHolder holder;
        if (convertView == null) {
            // home_recycler_item is inflated without a parent, so root attributes that need one
            // are not applied.
            convertView = inflater.inflate(R.layout.home_recycler_item, null);
            holder = new HotProductHolder();
            holder.rootView = convertView.findViewById(R.id.root_view);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (HotProductHolder) convertView.getTag();
        }
        // Only imagethm and name are used in this row; the other ProductHot fields are not shown.
        ProductHot hot = items.get(position);
        // A null or empty imagethm shows default_banner_bg through showImageForEmptyUri.
        ImageLoader.getInstance().displayImage(hot.imagethm, holder.imageView, options);
        holder.nameText.setText(hot.name);

        return convertView;
    }

    private class HotProductHolder {
        private View rootView;
        private TextView nameText;
        private ImageView imageView;
    }

}
