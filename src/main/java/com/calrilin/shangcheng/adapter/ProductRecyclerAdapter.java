/*
 * Feeds String labels to a TagAdapter that drives a RecyclerView, showing each label in a
 * fixed-width tile. onCreateItemViewHolder builds the tile and sizes its name view.
 * onBindItemViewHolder then fills in the text for a position from the list kept by the base class,
 * which getItems exposes.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.quanenix.lib.adapter.TagAdapter;
import com.quanenix.lib.utils.DensityUtils;

import java.util.List;

public class ProductRecyclerAdapter extends TagAdapter<String> {

    public ProductRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the base class's list reference itself.
     */
    public List<String> getItems() {
        return list;
    }

    private class ProductHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public ProductHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ProductHolder instances are bound; any other holder passed in is skipped.
        if (holder instanceof ProductHolder) {
            ProductHolder productHolder = (ProductHolder) holder;
            String typeName = list.get(position);
            productHolder.nameView.setText(typeName);
            // Every tile is put in the selected state, whatever its position.
            productHolder.nameView.setSelected(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.product_list_item, null);
        // The width comes from the dp_100 dimension resource, truncated to whole pixels, and the
        // height matches the parent. These params are set here because the view was inflated with
        // no parent.
        view.setLayoutParams(new ViewGroup.LayoutParams((int) context.getResources().getDimension(R.dimen.dp_100), ViewGroup.LayoutParams.MATCH_PARENT));
        ProductHolder holder = new ProductHolder(view);
        holder.nameView = (TextView) view.findViewById(R.id.name_tv);
        // The name matches its parent on both axes, so only the 5 dp side margins inset it.
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nameParams.leftMargin = DensityUtils.dp2px(context, 5.0F);
        nameParams.rightMargin = DensityUtils.dp2px(context, 5.0F);
        holder.nameView.setLayoutParams(nameParams);
        return holder;
    }
}
