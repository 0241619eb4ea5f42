/*
 * Shows HotRecommend.HotTypes in find_recommended_item rows with a trimmed catdec and an icon from
 * ico. Rows are reused through a holder in the view tag. All images use one options set with
 * find_default_ic as the placeholder.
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

public class HotTypeAdapter extends BaseListAdapter<HotRecommend.HotTypes> {

    /**
     * Shared by all rows; find_default_ic is shown while loading, on failure and for an empty ico.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.find_default_ic)
            .showImageOnFail(R.mipmap.find_default_ic)
            .showImageOnLoading(R.mipmap.find_default_ic)
            .build();

    public HotTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HotTypeHolder holder;
        if (convertView == null) {
            // Inflated without a parent, like the other adapters built on find_recommended_item.
            convertView = inflater.inflate(R.layout.find_recommended_item, null);
            holder = new HotTypeHolder();
            holder.contentImage = (ImageView) convertView.findViewById(R.id.content_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (HotTypeHolder) convertView.getTag();
        }

        HotRecommend.HotTypes hotType = items.get(position);
        // A null or empty catdec shows an empty name.
        if (!TextUtils.isEmpty(hotType.catdec)) {
            // Trimmed so that spaces around the data's text do not shift the name.
            holder.nameText.setText(hotType.catdec.trim());
        } else {
            // Cleared explicitly, so a reused row never shows the previous item's name.
            holder.nameText.setText("");
        }
        // The icon loads even when the name is empty.
        ImageLoader.getInstance().displayImage(hotType.ico, holder.contentImage, options);

        return convertView;
    }

    private class HotTypeHolder {
        private ImageView contentImage;
        private TextView nameText;
    }

}
