/*
 * Binds category entries into grid cells, each showing the category's catdesc and its icon image.
 * It serves as the child adapter inside each SortListAdapter row, which swaps its data per
 * category.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.SortModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

@Deprecated
public class SortChildAdapter extends BaseListAdapter<SortModel> {
    /**
     * One options object per adapter: the default banner image is shown while loading, when
     * loading fails and when the icon URL is empty.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.mipmap.default_banner_bg)
            .showImageOnLoading(R.mipmap.default_banner_bg)
            .showImageForEmptyUri(R.mipmap.default_banner_bg)
            .build();

    public SortChildAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SortChildViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.sort_list_child_item, null);
            holder = new SortChildViewHolder();
            holder.titleText = (TextView) view.findViewById(R.id.title_tv);
            holder.thumbnailImage = (ImageView) view.findViewById(R.id.thumbnail_iv);
            view.setTag(holder);
        } else {
            holder = (SortChildViewHolder) view.getTag();
        }

        SortModel child = getItem(position);
        holder.titleText.setText(child.catdesc);
        // Each cell's icon loads asynchronously with displayOptions, so cells show the placeholder
        // until the image arrives.
        ImageLoader.getInstance().displayImage(child.icon, holder.thumbnailImage, displayOptions);
        return view;
    }

    private class SortChildViewHolder {
        private TextView titleText;
        private ImageView thumbnailImage;
    }
}
