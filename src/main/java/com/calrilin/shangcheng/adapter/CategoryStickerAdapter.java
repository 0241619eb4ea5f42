/*
 * Shows category tiles, each with a trimmed name and an icon. The tile at selectedPosition gets
 * the app background colour and every other tile is white. Setting a new selection redraws the
 * whole list.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.ItemDesc;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

public class CategoryStickerAdapter extends BaseListAdapter<ItemDesc> {

    /**
     * Starts at 0, so the first tile is highlighted until a selection is set.
     */
    private int selectedPosition;

    /**
     * Calling this triggers a full redraw, which repaints both the old and the new selected tiles.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public CategoryStickerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        StickerHolder holder;
        if (null == view) {
            view = inflater.inflate(R.layout.find_category_sticker, null);
            holder = new StickerHolder();
            holder.name = (TextView) view.findViewById(R.id.name_tv);
            holder.root = view.findViewById(R.id.root_view);
            holder.image = (ImageView) view.findViewById(R.id.content_image);
            view.setTag(holder);
        }
        else {
            holder = (StickerHolder) view.getTag();
        }

        ItemDesc itemDesc = items.get(position);
        // An ItemDesc with no catdesc shows an empty name.
        holder.name.setText(itemDesc.catdesc == null ? "" : itemDesc.catdesc.trim());
        // The colour is set on every bind, in both branches, so a recycled tile never keeps the
        // highlight of the position it showed before.
        holder.root.setBackgroundColor(selectedPosition == position ?
                context.getResources().getColor(R.color.app_background):context.getResources().getColor(R.color.white));
        ImageLoader.getInstance().displayImage(itemDesc.ico, holder.image, ImageOptions.findOptions());
        return view;
    }

    private class StickerHolder {
        private TextView name;
        private View root;
        private ImageView image;
    }
}
