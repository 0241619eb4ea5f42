/*
 * Shows second-level Category rows that each expand in place to list their child categories. Each
 * row's toggle carries its Category as a tag. Tapping it flips isExpandable, writes the entity
 * back at its recorded index and redraws the list. On each bind, an expanded row fetches its
 * children by catid from the app's data store into the row's own SecondLevelChildAdapter, and the
 * entity's index is updated to its current position. It works like CategoryAdapter but shows no
 * icon.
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
import com.calrilin.shangcheng.widget.ListViewEx;
import com.quanenix.lib.adapter.BaseListAdapter;

public class SecondLevelCategoryAdapter  extends BaseListAdapter<Category> {

    /**
     * Attached to a row's nested list only when that row is inflated, so it must be set before the
     * list first draws.
     */
    public AdapterView.OnItemClickListener itemClickListener;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SecondLevelCategoryAdapter(Context context) {
        super(context);
    }

    private class SecondLevelHolder {
        private TextView nameView;
        private ImageView arrowView;
        private ListViewEx listView;
        private SecondLevelChildAdapter childAdapter;
        private View toggleButton;
        private View expandableView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SecondLevelHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_list_category_item_second, null);
            holder = new SecondLevelHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.arraw_iv);
            holder.listView = (ListViewEx) convertView.findViewById(R.id.listView);

            holder.toggleButton = convertView.findViewById(R.id.expandable_toggle_button);
            holder.expandableView = convertView.findViewById(R.id.expandable);

            if (itemClickListener!=null) {
                holder.listView.setOnItemClickListener(itemClickListener);
            }
            // One child adapter per row view. It survives recycling and is refilled each time the
            // row is bound expanded.
            holder.childAdapter = new SecondLevelChildAdapter(context);
            holder.listView.setAdapter(holder.childAdapter);

            // Expands or collapses the category stored in the button's tag
            holder.toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Also false for a null tag, so a toggle that was never bound ignores taps.
                    if (v.getTag() instanceof Category) {
                        Category category  = (Category)v.getTag();
                        category.isExpandable = !category.isExpandable;
                        // category.index has to match the item's position. getView updates it before
                        // handing the item to the button.
                        items.set(category.index, category);
                        notifyDataSetChanged();
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (SecondLevelHolder) convertView.getTag();
        }
        Category entity = items.get(position);
        // Down arrow for an expanded category, right arrow for a collapsed one.
        holder.arrowView.setImageResource(entity.isExpandable? R.mipmap.arraw_down_ic:R.mipmap.arrow_right_ic);
        if (!TextUtils.isEmpty(entity.catdec)) {
            holder.nameView.setText(entity.catdec.trim());
        } else {
            holder.nameView.setText("");
        }
        // Only expanded rows query the data store. A recycled collapsed row keeps its old
        // children, which stay hidden by the GONE visibility set below.
        if (entity.isExpandable) {
            holder.childAdapter.setItems(App.getInstance().getDataStore().loadChildCategories(entity.catid));
        }
        // Example: an entity that was at position 4 and is now bound at position 2 gets index 2
        // here, so a later tap writes it back to slot 2.
        if (entity.index!=position) {
            entity.index=position;
            items.set(entity.index, entity);
        }
        // Setting the tag on every bind keeps a recycled toggle tied to the category it shows now.
        holder.toggleButton.setTag(entity);
        // Visibility is reapplied from the flag each time, so recycled rows never keep a stale
        // expansion.
        holder.expandableView.setVisibility(entity.isExpandable ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Nested adapter for the children, with one row per child Category. Each row shows the trimmed
     * catdec, or empty text when catdec is null or empty.
     */
    private class SecondLevelChildAdapter extends BaseListAdapter<Category> {

        public SecondLevelChildAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SecondLevelChildHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.product_list_category_child_item, null);
                holder = new SecondLevelChildHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
                convertView.setTag(holder);
            } else {
                holder = (SecondLevelChildHolder) convertView.getTag();
            }

            Category entity = items.get(position);
            if (!TextUtils.isEmpty(entity.catdec)) {
                holder.nameView.setText(entity.catdec.trim());
            } else {
                holder.nameView.setText("");
            }
            return convertView;
        }

        private class SecondLevelChildHolder {
            private TextView nameView;

        }
    }
}
