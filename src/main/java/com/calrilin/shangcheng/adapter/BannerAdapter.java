/*
 * Shows each ProductHD as one rounded banner image loaded from its image URL. getView keeps the
 * row's ImageView in a holder stored in the view tag, so findViewById runs only when a row is
 * first inflated and reused rows skip the lookup.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.ProductHD;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

/**
 * banner适配器
 */
public class BannerAdapter extends BaseListAdapter<ProductHD> {

    /**
     * Built once per adapter; default_banner_bg goes to all three resource calls, and only this
     * set also adds RoundedBitmapDisplayer(15).
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.default_banner_bg)
            .showImageOnFail(R.mipmap.default_banner_bg)
            .showImageOnLoading(R.mipmap.default_banner_bg)
            .displayer(new RoundedBitmapDisplayer(15))
            .build();

    public BannerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BannerHolder holder;
        if (convertView == null) {
            // Inflating with no parent means root layout attributes that need a parent are not
            // applied to the row.
            convertView = inflater.inflate(R.layout.home_bottom_banner_item, null);
            holder = new BannerHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            // The tag was set to a BannerHolder when this view was inflated, so the cast holds for
            // views this adapter created.
            holder = (BannerHolder) convertView.getTag();
        }

        // position indexes items directly, so it must lie within the list's current bounds.
        ProductHD banner = items.get(position);
        // A null or empty banner.image shows default_banner_bg through showImageForEmptyUri
        // instead of loading anything.
        ImageLoader.getInstance().displayImage(banner.image, holder.imageView, options);

        return convertView;
    }

    private class BannerHolder {
        private ImageView imageView;
    }

}
