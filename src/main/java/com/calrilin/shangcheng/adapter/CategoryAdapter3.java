/*
 * Shows categories as rows with a trimmed name and an icon, with one selected row marked by its
 * background color. selectedPosition is the only state: setSelectedPosition stores it and redraws
 * the list, and getView compares each position against it.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.Category;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

/**
 * 分类适配器，选中项使用不同背景色
 */
public class CategoryAdapter3 extends BaseListAdapter<Category> {

    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    /**
     * The value is not checked against the list, so a position outside it leaves every row white.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public CategoryAdapter3(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.find_category_sticker, null);
            holder = new CategoryHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.rootView = convertView.findViewById(R.id.root_view);
            holder.contentImage = (ImageView) convertView.findViewById(R.id.content_image);
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }

        Category category = items.get(position);
        // A Category with no catdec shows an empty name.
        holder.nameText.setText(category.catdec == null ? "" : category.catdec.trim());
        // The selected row gets app_background and the rest white; because every row sets a color,
        // a reused view never keeps an old highlight.
        holder.rootView.setBackgroundColor(selectedPosition == position
                ? context.getResources().getColor(R.color.app_background)
                : context.getResources().getColor(R.color.white));

        // Icons use the shared ImageOptions.findOptions().
        ImageLoader.getInstance().displayImage(category.ico, holder.contentImage, ImageOptions.findOptions());

        return convertView;
    }

    private class CategoryHolder {
        private TextView nameText;
        private View rootView;
        private ImageView contentImage;
    }

}
