/*
 * Shows product reviews, each as a rating bar set from the review's score, the reviewer's name and
 * the review text. Items are read with getItem instead of the items list that the other adapters
 * in the package use.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.CommodityComment;
import com.quanenix.lib.adapter.BaseListAdapter;

public class CommodityCommentAdapter extends BaseListAdapter<CommodityComment> {


    public CommodityCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CommodityCommentHolder holder;
        if (null == view) {
            view = inflater.inflate(R.layout.commodity_detail_comment_item, null);
            holder = new CommodityCommentHolder();
            holder.rating = (RatingBar) view.findViewById(R.id.rating_rb);
            holder.name = (TextView) view.findViewById(R.id.name_tv);
            holder.content = (TextView) view.findViewById(R.id.content_tv);
            view.setTag(holder);
        }
        else {
            holder = (CommodityCommentHolder) view.getTag();
        }

        CommodityComment commodityComment = getItem(position);
        // The score goes straight to the rating bar, so its scale must match the number of stars
        // and the step of the bar in the layout.
        holder.rating.setRating(commodityComment.score);
        holder.name.setText(commodityComment.username);
        holder.content.setText(commodityComment.content);

        return view;
    }

    /**
     * Caches the three views of one review row so recycled rows skip findViewById.
     */
    private class CommodityCommentHolder {
        RatingBar rating;
        TextView name;
        TextView content;
    }
}
