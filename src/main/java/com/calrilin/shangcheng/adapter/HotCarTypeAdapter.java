/*
 * Shows HotRecommend.HotCarTypes in find_recommended_item rows, each with a trimmed description
 * and an icon loaded from ico. Rows are reused through a holder in the view tag. All images go
 * through one options set with find_default_ic as the placeholder.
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

/**
 * 里面推荐的适配器
 */
public class HotCarTypeAdapter extends BaseListAdapter<HotRecommend.HotCarTypes> {

    /**
     * Built once per adapter; find_default_ic covers loading, failure and an empty ico.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.find_default_ic)
            .showImageOnFail(R.mipmap.find_default_ic)
            .showImageOnLoading(R.mipmap.find_default_ic)
            .build();

    public HotCarTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HotCarTypeHolder holder;
        if (convertView == null) {
            // HotTypeAdapter and RecommendBrandAdapter2 use this same row layout, so the three
            // share its view ids.
            convertView = inflater.inflate(R.layout.find_recommended_item, null);
            holder = new HotCarTypeHolder();
            holder.contentImage = (ImageView) convertView.findViewById(R.id.content_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (HotCarTypeHolder) convertView.getTag();
        }

        HotRecommend.HotCarTypes hotCarTypes = items.get(position);
        // A null or empty cartypedesc shows an empty name.
        if (!TextUtils.isEmpty(hotCarTypes.cartypedesc)) {
            // Trimming drops surrounding spaces, e.g. " SUV " shows as "SUV".
            holder.nameText.setText(hotCarTypes.cartypedesc.trim());
        } else {
            // Set explicitly, so a reused row does not keep the previous item's name.
            holder.nameText.setText("");
        }
        // ico is passed on whether or not cartypedesc was empty.
        ImageLoader.getInstance().displayImage(hotCarTypes.ico, holder.contentImage, options);

        return convertView;
    }

    private class HotCarTypeHolder {
        private ImageView contentImage;
        private TextView nameText;
    }

}
