/*
 * Shows one row per String item with a tappable order label, and a tap reports the row's position
 * to an OnParticipateListener. The click handler is created once per inflated row. It reads the
 * position from the label's tag, which getView rewrites on every bind, so a recycled row reports
 * the item it shows now.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.quanenix.lib.adapter.BaseListAdapter;

public class ParticipateAdapter extends BaseListAdapter<String> {

    public ParticipateAdapter(Context context) {
        super(context);
    }

    /**
     * Invoked from each label tap with no null check, so it must be set before any row can be
     * tapped.
     */
    private OnParticipateListener callback;
    public void setCallback(OnParticipateListener callback) {
        this.callback = callback;
    }

    /**
     * position is the adapter position of the tapped row, for example 2 for the third row.
     */
    public interface OnParticipateListener{
        void onParticipate(int position);
    }

    private class ParticipateHolder {
        private TextView orderTextView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParticipateHolder participateHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.purchase_manager_participate_item, null);
            participateHolder = new ParticipateHolder();
            participateHolder.orderTextView = (TextView) convertView.findViewById(R.id.comment_order_tv);
            participateHolder.orderTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast unboxes the Integer that getView stored in the tag.
                    int rowPosition = (Integer)v.getTag();
                    callback.onParticipate(rowPosition);
                }
            });
            convertView.setTag(participateHolder);
        } else {
            participateHolder = (ParticipateHolder) convertView.getTag();
        }
        // The click listener reads the row position from the view's tag
        participateHolder.orderTextView.setTag(Integer.valueOf(position));

        return convertView;
    }
}
