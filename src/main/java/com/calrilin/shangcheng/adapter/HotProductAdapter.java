package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.ProductHot;
import com.quanenix.a.a.a.b.c_2;
import com.quanenix.a.a.a.b.d_2;
import com.quanenix.lib.adapter.BaseListAdapter;

/**
 * 热点产品适配器
 */
public class HotProductAdapter extends BaseListAdapter<ProductHot> {

    private boolean enabled = true;

    /**
     * Same default_banner_bg in all three resource calls, without the b_2 step used by
     * BannerAdapter.
     */
    private c_2 options = new c_2.a_2()
            .b(R.mipmap.default_banner_bg)
            .c(R.mipmap.default_banner_bg)
            .a(R.mipmap.default_banner_bg)
            .a();

    public HotProductAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HotProductHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_recycler_item, null);
            holder = new HotProductHolder();
            holder.rootView = convertView.findViewById(R.id.root_view);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (HotProductHolder) convertView.getTag();
        }
        // The image comes from imagethm; name is shown as is, with no trim or empty check.
        ProductHot hot = items.get(position);
        d_2.a().a(hot.imagethm, holder.imageView, options);
        holder.nameText.setText(hot.name);

        return convertView;
    }

    private class HotProductHolder {
        private View rootView;
        private TextView nameText;
        private ImageView imageView;
    }

}
