/*
 * Renders expandable category rows, each showing a name, an icon and an arrow, with a nested list
 * of child categories under it. Tapping a row's toggle flips isExpandable on the ItemDesc stored
 * in the toggle's tag, writes it back through its index and redraws. On the next bind, an expanded
 * row loads its children from the app data store into its own ChildAdapter and shows the
 * expandable area. getView keeps each item's index equal to its position, and the toggle handler
 * depends on that.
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
import com.calrilin.shangcheng.bean.ItemDesc;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.calrilin.shangcheng.widget.ListViewEx;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

public class CategoryAdapter2 extends BaseListAdapter<ItemDesc> {

    /**
     * Handles clicks on child rows. It is attached only when a row view is first inflated, so it
     * must be set before the list starts building rows.
     */
    public AdapterView.OnItemClickListener itemClickListener;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public CategoryAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, final ViewGroup viewGroup) {
        CategoryHolder holder;
        if (null == view) {
            // A row view is built only when no recycled view is offered. Each built row gets its
            // own child list, child adapter and toggle listener, and keeps them for its lifetime.
            view = inflater.inflate(R.layout.product_list_category_item, null);
            holder = new CategoryHolder();
            holder.name = (TextView) view.findViewById(R.id.name_tv);
            holder.image = (ImageView) view.findViewById(R.id.content_image);
            holder.arrow = (ImageView) view.findViewById(R.id.arraw_iv);
            holder.list = (ListViewEx) view.findViewById(R.id.listView);
            holder.toggle = view.findViewById(R.id.expandable_toggle_button);
            holder.expandable = view.findViewById(R.id.expandable);
            if (null != itemClickListener) {
                holder.list.setOnItemClickListener(itemClickListener);
            }

            // Each row owns one ChildAdapter, and every bind replaces that adapter's data with the
            // children of the row's current category.
            holder.childAdapter = new ChildAdapter(context);
            holder.list.setAdapter(holder.childAdapter);
            holder.toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the ItemDesc of the row this view is bound to at the moment,
                    // because getView sets the tag on every bind. A recycled view therefore
                    // toggles its current category, not the category it was first built for.
                    if(view.getTag() instanceof ItemDesc) {
                        ItemDesc itemDesc = (ItemDesc) view.getTag();
                        itemDesc.isExpandable = !itemDesc.isExpandable;

                        // Relies on index having been brought into step with the item's position
                        // during the last bind.
                        items.set(itemDesc.index, itemDesc);
                        notifyDataSetChanged();
                    }
                }
            });
            // Stores the holder on the view so recycled views skip the findViewById lookups.
            view.setTag(holder);
        }
        else {
            holder = (CategoryHolder) view.getTag();
        }

        ItemDesc itemDesc = items.get(position);
        // The arrow points down for an expanded row and right for a collapsed one.
        holder.arrow.setImageResource(itemDesc.isExpandable ? R.mipmap.arraw_down_ic : R.mipmap.arrow_right_ic);
        if (!TextUtils.isEmpty(itemDesc.catdesc)) {
            holder.name.setText(itemDesc.catdesc.trim());
        } else {
            holder.name.setText("");
        }

        // Children are fetched from the data store on every bind of an expanded row. A collapsed
        // row does not reload them, and its child area is hidden below.
        if (itemDesc.isExpandable) {
            holder.childAdapter.setData(App.getInstance().getDataStore().loadChildItemDescs(itemDesc.catid));
        }

        // Keep the stored index in step with the position so the toggle updates the right entry
        if (itemDesc.index != position) {
            itemDesc.index = position;
            items.set(itemDesc.index, itemDesc);
        }
        ImageLoader.getInstance().displayImage(itemDesc.ico, holder.image, ImageOptions.bannerOptions());
        // The toggle listener reads the bound item from this tag.
        holder.toggle.setTag(itemDesc);
        holder.expandable.setVisibility(itemDesc.isExpandable ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Caches the views of one row, plus that row's child adapter.
     */
    private class CategoryHolder {
        private TextView name;
        private ImageView image;
        private ImageView arrow;
        private ListViewEx list;
        private View toggle;
        private View expandable;
        private ChildAdapter childAdapter;
    }

    /**
     * Flat list of the child categories of one expanded row, showing only each child's trimmed
     * name.
     */
    private class ChildAdapter extends BaseListAdapter<ItemDesc> {

        public ChildAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ChildHolder holder;
            if (null == view) {
                view = inflater.inflate(R.layout.product_list_category_child_item, null);
                holder = new ChildHolder();
                holder.name = (TextView) view.findViewById(R.id.name_tv);

                view.setTag(holder);
            }
            else {
                holder = (ChildHolder) view.getTag();
            }

            ItemDesc itemDesc = items.get(position);
            if (!TextUtils.isEmpty(itemDesc.catdesc)) {
                holder.name.setText(itemDesc.catdesc.trim());
            } else {
                holder.name.setText("");
            }
            return view;
        }

        private class ChildHolder {
            private TextView name;
        }
    }
}
