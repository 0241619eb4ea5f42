/*
 * Shows a list of comments. Each row binds the comment's user name, content and creation time as
 * plain text, and loads the photo into a circular avatar with the avatar display options. No
 * trimming or formatting is applied to the values.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.Comment;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;
import com.quanenix.lib.widget.CircleImageView;

public class CommentAdapter extends BaseListAdapter<Comment> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, final ViewGroup viewGroup) {
        CommentHolder holder;
        if (null == view) {
            view = inflater.inflate(R.layout.comment_item, null);
            holder = new CommentHolder();
            // The root view is looked up and cached in the holder, but nothing in getView binds
            // it.
            holder.root = view.findViewById(R.id.root_view);
            holder.time = (TextView) view.findViewById(R.id.time_tv);
            holder.content = (TextView) view.findViewById(R.id.content_tv);
            holder.userName = (TextView) view.findViewById(R.id.user_name_tv);
            holder.avatar = (CircleImageView) view.findViewById(R.id.avatar_iv);

            view.setTag(holder);
        }
        else {
            holder = (CommentHolder) view.getTag();
        }

        Comment comment = items.get(position);
        holder.userName.setText(comment.username);
        holder.content.setText(comment.content);
        // createts is shown exactly as stored, with no date formatting.
        holder.time.setText(comment.createts);
        // A recycled row starts a new image load for its current comment on every bind.
        ImageLoader.getInstance().displayImage(comment.photo, holder.avatar, ImageOptions.avatarOptions());
        return view;
    }

    private class CommentHolder {
        private View root;
        private TextView time;
        private TextView userName;
        private TextView content;
        private CircleImageView avatar;
    }
}
