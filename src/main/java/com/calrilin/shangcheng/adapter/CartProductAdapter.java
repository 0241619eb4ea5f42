/*
 * Lists products whose quantity can be changed and added to the cart. Each row has a quantity
 * field, minus and plus buttons and a join-cart button. getView writes the row position into each
 * ProductHot's index and puts the product into the button tags; the shared click handler uses
 * these to update the item and rewrite the quantity field. Typed text goes through a TextWatcher
 * that parses it, clamps it to 1..9999 and redraws the list, while the field's tag keeps it from
 * reacting to text the adapter sets itself. The cached loggedIn flag decides whether prices show,
 * the cart button is visible and button clicks act.
 */
package com.calrilin.shangcheng.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.LoginActivity;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.ProductHot;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;
import com.quanenix.lib.utils.KeyboardUtils;
import com.quanenix.lib.utils.ToastUtils;

/**
 * 商品列表适配器，可修改数量并加入购物车
 */
public class CartProductAdapter extends BaseListAdapter<ProductHot> {

    /**
     * Read in the constructor and again in refreshLoginState; a login change in between is not
     * seen until refreshLoginState runs.
     */
    private boolean loggedIn = false;
    private View.OnClickListener itemClickListener;

    public CartProductAdapter(Context context) {
        super(context);
        loggedIn = App.getInstance().isLoggedIn();
    }

    /**
     * 修改数量后需要重新获取焦点的输入框
     */
    private EditText focusedEditText;


    /**
     * Set this before the list builds its rows, because getView attaches it to a row's root only
     * when that row is inflated.
     */
    public void setItemClickListener(View.OnClickListener l) {
        itemClickListener = l;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CartProductHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hot_product_item, null);
            holder = new CartProductHolder();
            holder.rootView = convertView.findViewById(R.id.root_view);
            holder.contentImage = (ImageView) convertView.findViewById(R.id.content_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.price_tv);
            holder.costPriceText = (TextView) convertView.findViewById(R.id.cost_price_tv);
            holder.salesNumberEdit = (EditText) convertView.findViewById(R.id.sales_number_et);
            holder.numberAddView = convertView.findViewById(R.id.number_add);
            holder.numberDescView = convertView.findViewById(R.id.number_desc);
            holder.joinCarButton = (TextView) convertView.findViewById(R.id.join_car_btn);
            holder.brandText = (TextView) convertView.findViewById(R.id.spce_tv);
            holder.specText = (TextView) convertView.findViewById(R.id.prod_tv);
            holder.productNoText = (TextView) convertView.findViewById(R.id.product_no_tv);

            final CartProductHolder finalHolder = holder;
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The tag holds the bound position, or -1 while the adapter itself is setting
                    // the text, so programmatic updates are ignored here.
                    int index = (int) finalHolder.salesNumberEdit.getTag();
                    if (index >= 0) {
                        // Marked -1 while the product is rewritten, so nothing done during the
                        // update counts as typing; the index is put back afterwards.
                        finalHolder.salesNumberEdit.setTag(-1);

                        String text = finalHolder.salesNumberEdit.getText().toString();
                        // The product is found through the tag rather than a captured position,
                        // because a reused row may now show another item.
                        ProductHot product = getItem(index);
                        // Empty text counts as 1, digits beyond an int as the most, then the value
                        // is clamped to 1..9999, e.g. "0" becomes 1 and "12345" becomes 9999.
                        try {
                            product.number = TextUtils.isEmpty(text) ? 1 : Integer.valueOf(text);
                        } catch (NumberFormatException e) {
                            product.number = 9999;
                        }
                        if (product.number < 1) {
                            product.number = 1;
                        } else if (product.number > 9999) {
                            product.number = 9999;
                        }
                        finalHolder.salesNumberEdit.setTag(index);

                        // Redraws every row, so getView rewrites this field from product.number;
                        // for example, typed "0" comes back as "1".
                        notifyDataSetChanged();

                        // Remembered so that the getView call after the redraw can give focus and
                        // the cursor back to this field.
                        focusedEditText = finalHolder.salesNumberEdit;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.salesNumberEdit.addTextChangedListener(textWatcher);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When not logged in, a click opens login only if context is an Activity;
                    // otherwise it is dropped. No count changes in either case.
                    if (!loggedIn) {
                        if (context instanceof Activity) {
                            ToastUtils.show(context, "请先登录");
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                        return;
                    }

                    // The tag is the ProductHot bound to this row in getView, so a click acts on
                    // the current item even on a reused view.
                    ProductHot product = (ProductHot) v.getTag();
                    switch (v.getId()) {
                        case R.id.number_desc:
                            // Minus stops at 1: 3 becomes 2, and 1 stays 1.
                            product.number--;
                            if (product.number < 1) {
                                product.number = 1;
                            }
                            // product.index was set to the row position in getView, so this writes
                            // the item back in its own place.
                            items.set(product.index, product);
                            // The field is tagged with its position at this point, so this setText
                            // passes through the TextWatcher, which parses the value again, stores
                            // it and redraws.
                            finalHolder.salesNumberEdit.setText(String.valueOf(product.number));
                            break;
                        case R.id.number_add:
                            product.number++;
                            if (product.number > 9999) {
                                product.number = 9999;
                            }
                            items.set(product.index, product);
                            finalHolder.salesNumberEdit.setText(String.valueOf(product.number));
                            break;
                        // The outside listener sees the product with its chosen count before the
                        // count is reset to 1 for the next add.
                        case R.id.join_car_btn:
                            if (itemClickListener != null) {
                                itemClickListener.onClick(v);
                            }
                            product.number = 1;
                            items.set(product.index, product);
                            finalHolder.salesNumberEdit.setText(String.valueOf(product.number));
                            break;
                    }
                }
            };

            // Root clicks go straight to the outside listener, with no login check.
            if (itemClickListener != null) {
                holder.rootView.setOnClickListener(itemClickListener);
            }
            holder.joinCarButton.setOnClickListener(onClickListener);
            holder.numberAddView.setOnClickListener(onClickListener);
            holder.numberDescView.setOnClickListener(onClickListener);
            convertView.setTag(holder);
        } else {
            holder = (CartProductHolder) convertView.getTag();
        }

        ProductHot hot = items.get(position);


        // Setting -1 before setText keeps the TextWatcher from treating the rebound value as
        // typing; the real position is set only afterwards.
        holder.salesNumberEdit.setTag(-1);
        holder.salesNumberEdit.setText(String.valueOf(hot.number));
        holder.salesNumberEdit.setTag(position);
        // Matches only when this reused view is the field the user was typing in before
        // notifyDataSetChanged. The cursor moves to the end and the reference is cleared, so this
        // happens only once.
        if (focusedEditText == holder.salesNumberEdit) {
            KeyboardUtils.setCursorToEnd(focusedEditText);
            focusedEditText.requestFocus();
            focusedEditText = null;
        }


        ImageLoader.getInstance().displayImage(hot.imagethm, holder.contentImage, ImageOptions.bannerOptions());
        holder.nameText.setText(hot.name);
        // When not logged in, both prices show a login prompt instead of an amount; otherwise the
        // float is formatted and wrapped in format_money.
        holder.priceText.setText(String.format(context.getString(R.string.format_money), !loggedIn ? "登录后可见" : String.format(context.getString(R.string.format_float_money1), hot.pricelist)));
        holder.costPriceText.setText(String.format(context.getString(R.string.format_money), !loggedIn ? "登录后可见" : String.format(context.getString(R.string.format_float_money1), hot.priceorigin)));
        // INVISIBLE rather than GONE keeps the row layout the same whether or not the user is
        // logged in.
        holder.joinCarButton.setVisibility(loggedIn ? View.VISIBLE : View.INVISIBLE);
        // An empty spec, brand or product code shows a fixed placeholder; values that are present
        // are trimmed.
        holder.specText.setText("规格：" + (TextUtils.isEmpty(hot.spec) ? "无" : hot.spec.trim()));
        holder.brandText.setText("品牌：" + (TextUtils.isEmpty(hot.brand) ? "无" : hot.brand.trim()));
        holder.productNoText.setText("商品编码：" + (TextUtils.isEmpty(hot.itemprodcode) ? "无" : hot.itemprodcode.trim()));

        holder.rootView.setTag(hot);
        // Saved on the item so the click handler can write it back into items at this position.
        hot.index = position;
        holder.numberDescView.setTag(hot);
        holder.numberAddView.setTag(hot);
        holder.joinCarButton.setTag(hot);


        return convertView;
    }

    /**
     * 刷新登录状态
     */
    public void refreshLoginState() {
        // Call this after login or logout; the redraw applies the price text and button visibility
        // to every row again.
        loggedIn = App.getInstance().isLoggedIn();
        notifyDataSetChanged();
    }

    private class CartProductHolder {
        private ImageView contentImage;
        private TextView nameText;
        private TextView priceText, costPriceText;
        private EditText salesNumberEdit;
        private View rootView;
        private TextView brandText;
        private TextView specText;
        private TextView productNoText;
        private View numberAddView;
        private View numberDescView;
        private TextView joinCarButton;
    }

}
