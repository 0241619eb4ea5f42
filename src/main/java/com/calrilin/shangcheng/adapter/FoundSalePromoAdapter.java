/*
 * Binds found-content entries into promotion rows. Each row shows an image loaded asynchronously
 * through ImageLoader, a topic, an optional end-time line, comment and like counts, and a like
 * icon chosen from the entry's zanflag. The two like icons are loaded once in the constructor and
 * shared by every row. getView reuses recycled rows through a holder stored in the view's tag.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.FoundContent;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

public class FoundSalePromoAdapter extends BaseListAdapter<FoundContent> {
    /**
     * Like icons shared by all rows. Their bounds are set in the constructor because
     * setCompoundDrawables draws a drawable at its bounds, which are empty until set.
     */
    private Drawable favIcon;
    private Drawable favSelectedIcon;

    public FoundSalePromoAdapter(Context context) {
        super(context);
        favIcon = context.getResources().getDrawable(R.mipmap.find_fav_ic);
        if (favIcon != null) {
            favIcon.setBounds(0, 0, favIcon.getMinimumWidth(), favIcon.getMinimumHeight());
        }

        favSelectedIcon = context.getResources().getDrawable(R.mipmap.find_fav_selected_ic);
        if (favSelectedIcon != null) {
            favSelectedIcon.setBounds(0, 0, favSelectedIcon.getMinimumWidth(), favSelectedIcon.getMinimumHeight());
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FoundViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.found_sale_promo_item, null);
            holder = new FoundViewHolder();
            holder.productImage = (ImageView) view.findViewById(R.id.product_iv);
            holder.discountText = (TextView) view.findViewById(R.id.discount_txt);
            holder.discountTimeText = (TextView) view.findViewById(R.id.discount_time_txt);
            holder.commentCountText = (TextView) view.findViewById(R.id.collection_txt);
            holder.likeCountText = (TextView) view.findViewById(R.id.record_txt);
            holder.foundImage = (ImageView) view.findViewById(R.id.found_iv);
            view.setTag(holder);
        } else {
            holder = (FoundViewHolder) view.getTag();
        }

        FoundContent content = items.get(position);
        ImageLoader.getInstance().displayImage(content.imagethm, holder.productImage, ImageOptions.avatarOptions());
        holder.discountText.setText(content.topic);
        // INVISIBLE rather than GONE keeps the line's space, so rows with and without an end time
        // stay the same height. The text is still formatted, even with an empty value.
        holder.discountTimeText.setVisibility(TextUtils.isEmpty(content.endts) ? View.INVISIBLE : View.VISIBLE);
        holder.discountTimeText.setText(String.format(getString(R.string.found_time), content.endts));
        holder.commentCountText.setText(String.valueOf(content.comments));
        holder.likeCountText.setText(String.valueOf(content.zans));
        // A zanflag of 0 shows the plain icon and any other value shows the selected one; either
        // is placed as the left compound drawable.
        holder.likeCountText.setCompoundDrawables(content.zanflag == 0 ? favIcon : favSelectedIcon, null, null, null);
        return view;
    }

    private class FoundViewHolder {
        private ImageView productImage;
        private TextView discountText;
        private TextView discountTimeText;
        private TextView commentCountText;
        private TextView likeCountText;
        private ImageView foundImage;
    }
}
