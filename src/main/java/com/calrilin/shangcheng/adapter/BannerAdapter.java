package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.ProductHD;
import com.quanenix.a.a.a.b.c.b_2;
import com.quanenix.a.a.a.b.c_2;
import com.quanenix.a.a.a.b.d_2;
import com.quanenix.lib.adapter.BaseListAdapter;

/**
 * banner适配器
 */
public class BannerAdapter extends BaseListAdapter<ProductHD> {

    /**
     * Built once per adapter; default_banner_bg goes to all three resource calls, and only this
     * set also adds b_2(15).
     */
    private c_2 options = new c_2.a_2()
            .b(R.mipmap.default_banner_bg)
            .c(R.mipmap.default_banner_bg)
            .a(R.mipmap.default_banner_bg)
            .a(new b_2(15))
            .a();

    public BannerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BannerHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_bottom_banner_item, null);
            holder = new BannerHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (BannerHolder) convertView.getTag();
        }

        // A banner row binds only the image field; there is no text.
        ProductHD banner = items.get(position);
        d_2.a().a(banner.image, holder.imageView, options);

        return convertView;
    }

    private class BannerHolder {
        private ImageView imageView;
    }

}
