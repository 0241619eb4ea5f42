/*
 * Backs an indexable brand list. The IndexableAdapter base asks this class for section title views
 * and item holders, then hands each Brand to onBindItemHolder to fill its row. Titles are plain
 * TextViews built with fixed colors, padding and a pixel text size. Rows come from
 * find_brand_item, with a BrandHolder that finds the name and logo views once, when the row is
 * created.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.Brand;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.widget.indexablelistview.IndexableAdapter;

/**
 * 品牌列表适配器
 */
public class BrandAdapter extends IndexableAdapter<Brand> {

    public BrandAdapter(Context context) {
        super(context);
    }

    /**
     * The section title row is built in code.
     */
    @Override
    protected TextView onCreateTitleView(ViewGroup parent) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setBackgroundColor(context.getResources().getColor(R.color.app_background));
        // Padding is dp_10 on the left, dp_5 on top and bottom and none on the right; getDimension
        // returns float pixels, so the int cast drops any fraction, e.g. 27.5 becomes 27.
        tv.setPadding((int) context.getResources().getDimension(R.dimen.dp_10), (int) context.getResources().getDimension(R.dimen.dp_5), 0, (int) context.getResources().getDimension(R.dimen.dp_5));
        // The unit is pixels. getDimension already returns pixels, so any other unit would scale
        // the size a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_small));
        tv.setTextColor(context.getResources().getColor(R.color.pay_order_info_duck));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    @Override
    protected IndexableAdapter<Brand>.ItemHolder onCreateItemHolder(int position, ViewGroup parent) {
        // Passing parent with attachToRoot false builds the row's layout params for the parent and
        // leaves attaching to the list.
        View itemView = LayoutInflater.from(context).inflate(R.layout.find_brand_item, parent, false);
        return new BrandHolder(itemView);
    }

    @Override
    protected void onBindItemHolder(IndexableAdapter<Brand>.ItemHolder holder, Brand bean) {
        // The cast holds because onCreateItemHolder always returns a BrandHolder.
        BrandHolder h = (BrandHolder) holder;
        h.nameText.setText(bean.getName());
        // The logo comes from bean.ico with ImageOptions.bannerOptions(), so its placeholders are
        // whatever that helper defines.
        ImageLoader.getInstance().displayImage(bean.ico, h.contentImage, ImageOptions.bannerOptions());
    }

    /**
     * A holder subclass, so onBindItemHolder can cast the base holder back and reach both views
     * without a fresh lookup.
     */
    class BrandHolder extends IndexableAdapter<Brand>.ItemHolder {

        private ImageView contentImage;
        private TextView nameText;

        public BrandHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            contentImage = (ImageView) itemView.findViewById(R.id.content_image);
        }
    }

}
