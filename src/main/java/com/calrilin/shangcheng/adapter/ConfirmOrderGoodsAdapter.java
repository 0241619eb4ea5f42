/*
 * Recycler adapter that shows one image per cart entry, loaded from its product image URL.
 * ShopCarAdapter2 places it in a horizontal list for each shop row.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.ShopCar;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseRecyclerAdapter;

import java.util.List;

public class ConfirmOrderGoodsAdapter extends BaseRecyclerAdapter<ShopCar, RecyclerView.ViewHolder> {

    public ConfirmOrderGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Only GoodsHolder instances are bound. Any other holder type the base class passes in is
        // left as it is.
        if (viewHolder instanceof GoodsHolder) {
            GoodsHolder holder = (GoodsHolder) viewHolder;
            ShopCar car = list.get(i);
            ImageLoader.getInstance().displayImage(car.pimage, holder.image, ImageOptions.bannerOptions());
        }
    }

    /**
     * Returns the adapter's own backing list, not a copy.
     */
    public List<ShopCar> getItems() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.confirm_order_goods_item, null);
        // Each item is a fixed dp_90 wide and fills the list's height, which suits the horizontal
        // strip that hosts it.
        view.setLayoutParams(new ViewGroup.LayoutParams((int) context.getResources().getDimension(R.dimen.dp_90), ViewGroup.LayoutParams.MATCH_PARENT));
        GoodsHolder holder = new GoodsHolder(view);
        holder.image = (ImageView) view.findViewById(R.id.content_image);
        return holder;
    }

    private class GoodsHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        public GoodsHolder(View itemView) {
            super(itemView);
        }
    }
}
