/*
 * Shows HotRecommend.RecommendBrand items in find_recommended_item rows, each with a trimmed
 * pubdesc and an icon from ico. Views are reused through a holder kept in the tag. All images
 * share one options set with find_default_ic as the placeholder.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.HotRecommend;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

public class RecommendBrandAdapter2 extends BaseListAdapter<HotRecommend.RecommendBrand> {

    /**
     * One set per adapter; find_default_ic covers loading, failure and an empty ico.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.find_default_ic)
            .showImageOnFail(R.mipmap.find_default_ic)
            .showImageOnLoading(R.mipmap.find_default_ic)
            .build();

    public RecommendBrandAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecommendBrandHolder holder;
        if (convertView == null) {
            // Inflated without a parent, as in the other adapters built on find_recommended_item.
            convertView = inflater.inflate(R.layout.find_recommended_item, null);
            holder = new RecommendBrandHolder();
            holder.contentImage = (ImageView) convertView.findViewById(R.id.content_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (RecommendBrandHolder) convertView.getTag();
        }

        HotRecommend.RecommendBrand hotRecommendBrand = items.get(position);

        // Only a non-empty pubdesc is trimmed and shown; otherwise the name is empty.
        if (!TextUtils.isEmpty(hotRecommendBrand.pubdesc)) {
            holder.nameText.setText(hotRecommendBrand.pubdesc.trim());
        } else {
            // Cleared so that a reused row drops the previous brand's text.
            holder.nameText.setText("");
        }
        // The icon is loaded whether or not pubdesc was empty.
        ImageLoader.getInstance().displayImage(hotRecommendBrand.ico, holder.contentImage, options);

        return convertView;
    }

    private class RecommendBrandHolder {
        private ImageView contentImage;
        private TextView nameText;
    }

}
