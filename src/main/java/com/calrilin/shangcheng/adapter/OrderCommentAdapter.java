/*
 * Each row binds a product's image, name, formatted price and quantity, plus a rating bar and a
 * remarks field that the user edits. Listeners on those two inputs are attached once, when a row
 * view is built. They find their item through the position stored in the input's tag on each bind,
 * and write the new rating or text back into the items list. The bind sets the tags before it sets
 * the text and rating, so the writes that those setters trigger land on the row's current item.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.OrderModels;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.calrilin.shangcheng.utils.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

import java.util.List;

/**
 * One row per ordered product, where the user rates it and writes a comment. Edits are stored into
 * the list items, which callers read through getData.
 */
public class OrderCommentAdapter extends BaseListAdapter<OrderModels> {

    public OrderCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        OrderCommentHolder holder;
        // The item is read before the view branch because the values it holds are bound after the
        // tags are set.
        OrderModels models = items.get(position);
        if (null == view) {
            view = inflater.inflate(R.layout.comment_order_item, null);
            holder = new OrderCommentHolder();
            holder.image = (ImageView) view.findViewById(R.id.content_image);
            holder.name = (TextView) view.findViewById(R.id.name_tv);
            holder.price = (TextView) view.findViewById(R.id.price_tv);
            holder.count = (TextView) view.findViewById(R.id.count_tv);
            holder.rating = (RatingBar) view.findViewById(R.id.score_rating_bar);
            // The listener is created once per row view. It finds its item through the rating
            // bar's tag, not a captured position, so it still works after the view is recycled.
            holder.rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // Stores only changes made by the user. setRating during bind also fires this
                    // listener, with fromUser false.
                    if (fromUser) {
                        // The tag holds an Integer set during bind; it is converted to a String
                        // and parsed back into an int index.
                        int index = Integer.parseInt(String.valueOf(ratingBar.getTag()));
                        OrderModels orderModels = items.get(index);
                        orderModels.currentRating = ratingBar.getRating();
                        // Writes the same object back into the list. The rating is already stored
                        // on the object itself.
                        items.set(index, orderModels);
                    }
                }
            });

            holder.remarks = (EditText) view.findViewById(R.id.plan_remarks_et);
            // The EditText is kept in a final local so the anonymous watcher can read its tag.
            final EditText remarks = holder.remarks;
            holder.remarks.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every change, including the setText done during bind, so the tag
                    // must already point at the current position when that happens.
                    int index = Integer.parseInt(String.valueOf(remarks.getTag()));
                    OrderModels orderModels = items.get(index);
                    // Empty input stores "", so content is never left holding the text of an
                    // earlier edit.
                    if (!TextUtils.isEmpty(s.toString())) {
                        orderModels.content = s.toString();
                        items.set(index, orderModels);
                    }
                    else {
                        orderModels.content = "";
                        items.set(index, orderModels);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            view.setTag(holder);
        }
        else {
            holder = (OrderCommentHolder) view.getTag();
        }

        // The listeners read the current position from these tags
        holder.rating.setTag(position);
        // Setting the tag before setText matters. setText fires onTextChanged, and a stale tag
        // from a recycled row would write this row's text into the item the view showed before.
        holder.remarks.setTag(position);
        holder.remarks.setText(models.content);
        holder.rating.setRating(models.currentRating);

        ImageLoader.getInstance().displayImage(models.prodimg, holder.image, ImageOptions.bannerOptions());
        holder.name.setText(models.prodname);
        holder.price.setText(TextUtil.formatMoney(context, models.price));
        // Fills the format_number string with the quantity. For example, nums 3 is passed as "3".
        holder.count.setText(String.format(context.getString(R.string.format_number), String.valueOf(models.nums)));
        return view;
    }

    @Override
    public List<OrderModels> getData() {
        return items;
    }

    private class OrderCommentHolder {
        private ImageView image;
        private TextView name;
        private TextView price;
        private TextView count;
        private RatingBar rating;
        private EditText remarks;
    }
}
