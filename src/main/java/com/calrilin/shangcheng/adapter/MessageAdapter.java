/*
 * Fills message-center rows with each message's time description, title, content and thumbnail,
 * coloring the title by read state. getView inflates message_center_item only when no recycled
 * view is given, keeps its four child views in a MessageViewHolder attached as the tag, and
 * otherwise takes the holder back from the recycled view's tag before binding the item at that
 * position.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.MessgeModels;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

public class MessageAdapter extends BaseListAdapter<MessgeModels> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_center_item, null);

            viewHolder = new MessageViewHolder();
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            viewHolder.thumbnailView = (ImageView) convertView.findViewById(R.id.thumbnail_iv);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.content_tv);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }


        MessgeModels messgeModels = items.get(position);

        viewHolder.timeView.setText(messgeModels.createtimedes);
        viewHolder.titleView.setText(messgeModels.topice);
        // Only a read value of exactly 1 gets the subdued sub_text_color; 0 or any other value
        // gets text_color. Both branches set a color, so a recycled row never keeps the previous
        // message's title color.
        if (messgeModels.read == 1) {
            viewHolder.titleView.setTextColor(getResources().getColor(R.color.sub_text_color));
        } else {
            viewHolder.titleView.setTextColor(getResources().getColor(R.color.text_color));
        }

        viewHolder.contentView.setText(messgeModels.content);
        // The thumbnail uses the same banner display options as the product images in
        // CommodityAdapter.
        ImageLoader.getInstance().displayImage(messgeModels.img, viewHolder.thumbnailView, ImageOptions.bannerOptions());
        return convertView;
    }

    private class MessageViewHolder {
        TextView timeView;
        TextView titleView;
        ImageView thumbnailView;
        TextView contentView;
    }
}
