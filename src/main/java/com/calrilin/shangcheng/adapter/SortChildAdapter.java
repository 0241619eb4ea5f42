package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.SortModel;
import com.quanenix.a.a.a.b.c_2;
import com.quanenix.a.a.a.b.d_2;

/**
 * Still used for the nested grids in SortListAdapter.
 */
@Deprecated
public class SortChildAdapter extends com.quanenix.lib.adapter.BaseListAdapter<SortModel> {
    /**
     * Built once per adapter and shared by every row instead of being rebuilt on each bind.
     */
    private c_2 displayOptions = new c_2.a_2()
            .c(R.mipmap.default_banner_bg)
            .a(R.mipmap.default_banner_bg)
            .b(R.mipmap.default_banner_bg)
            .a();

    public SortChildAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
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

        // catdesc gives the title and icon gives the image.
        SortModel children = getItem(i);
        holder.titleText.setText(children.catdesc);
        d_2.a().a(children.icon, holder.thumbnailImage, displayOptions);
        return view;
    }

    private class SortChildViewHolder {
        private TextView titleText;
        private ImageView thumbnailImage;
    }
}
