/*
 * Shows top-level Category rows, each with a name, an icon loaded by Universal Image Loader, an
 * arrow and a collapsible section holding a nested list of that category's children. Tapping a
 * row's toggle flips the category's isExpandable flag and redraws the list. On the redraw, an
 * expanded row loads its children from the app's data store into that row's own
 * ChildCategoryAdapter. Each Category stores its list position in index, which getView keeps
 * current so the toggle handler can write the flipped entity back to the right slot.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.Category;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.calrilin.shangcheng.widget.ListViewEx;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

public class CategoryAdapter extends BaseListAdapter<Category> {

    /**
     * Shared by every row's child list. It is attached only when a row is first inflated, so it
     * has to be set before the list draws.
     */
    public AdapterView.OnItemClickListener itemClickListener;
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public CategoryAdapter(Context context) {
        super(context);
    }

    private class CategoryHolder {
        private TextView nameView;
        private ImageView arrowView;
        private ImageView contentImage;
        private ListViewEx childList;
        private ChildCategoryAdapter childAdapter;
        private View toggleButton;
        private View expandableView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_list_category_item, null);
            holder = new CategoryHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.arraw_iv);
            holder.contentImage = (ImageView) convertView.findViewById(R.id.content_image);
            holder.childList = (ListViewEx) convertView.findViewById(R.id.listView);

            holder.toggleButton = convertView.findViewById(R.id.expandable_toggle_button);
            holder.expandableView = convertView.findViewById(R.id.expandable);

            if (itemClickListener!=null) {
                holder.childList.setOnItemClickListener(itemClickListener);
            }
            // Each row view owns one child adapter, which is kept while the view is recycled. Its
            // items are replaced whenever the row is bound in expanded state.
            holder.childAdapter = new ChildCategoryAdapter(context);
            holder.childList.setAdapter(holder.childAdapter);

            // Expands or collapses the category stored in the button's tag
            holder.toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // instanceof is also false for a null tag, so a toggle that was never bound
                    // ignores taps.
                    if (v.getTag() instanceof Category) {
                        Category category  = (Category)v.getTag();
                        category.isExpandable = !category.isExpandable;
                        // category.index must equal the item's current position. getView brings it
                        // in sync before the tag is set.
                        items.set(category.index, category);
                        notifyDataSetChanged();
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }
        Category entity = items.get(position);
        // The arrow points down for an expanded category and right for a collapsed one.
        holder.arrowView.setImageResource(entity.isExpandable? R.mipmap.arraw_down_ic:R.mipmap.arrow_right_ic);
        if (!TextUtils.isEmpty(entity.catdec)) {
            holder.nameView.setText(entity.catdec.trim());
        } else {
            holder.nameView.setText("");
        }
        // Children are fetched only for expanded rows. A recycled collapsed row keeps the children
        // of the category it showed before, but they stay hidden because the section is set to
        // GONE below.
        if (entity.isExpandable) {
            holder.childAdapter.setItems(App.getInstance().getDataStore().loadChildCategories(entity.catid));
        }
        // Example: an entity first drawn at position 5 that is now drawn at position 2 gets index
        // 2 here. A later tap on its toggle then writes it back to slot 2.
        if (entity.index!=position) {
            entity.index=position;
            items.set(entity.index, entity);
        }

        // displayImage loads the ico URL asynchronously into the icon view. Each bind re-targets a
        // recycled ImageView at the new item's URL.
        ImageLoader.getInstance().displayImage(entity.ico, holder.contentImage, ImageOptions.bannerOptions());
        // The tag is set on every bind, not only on inflation. Otherwise a recycled toggle would
        // flip the category it showed before.
        holder.toggleButton.setTag(entity);
        // Visibility follows the flag on each bind, so a recycled row never keeps the expansion of
        // its previous category.
        holder.expandableView.setVisibility(entity.isExpandable ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Adapter for the nested list, with one row per child Category. Each row shows the trimmed
     * catdec, or empty text when catdec is null or empty.
     */
    private class ChildCategoryAdapter extends BaseListAdapter<Category> {

        public ChildCategoryAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.product_list_category_child_item, null);
                holder = new ChildHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            Category entity = items.get(position);
            if (!TextUtils.isEmpty(entity.catdec)) {
                holder.nameView.setText(entity.catdec.trim());
            } else {
                holder.nameView.setText("");
            }
            return convertView;
        }

        private class ChildHolder {
            private TextView nameView;

        }
    }
}
