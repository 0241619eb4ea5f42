/*
 * Feeds an indexable list of car models. The IndexableAdapter base gets section titles from
 * onCreateTitleView and row holders from onCreateItemHolder, then fills each row through
 * onBindItemHolder with one CarModels bean. Titles are built in code with the same colors, padding
 * and pixel text size as the brand list. Rows use find_car_model_item, with a holder that looks up
 * the name and image once.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.CarModels;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.widget.indexablelistview.IndexableAdapter;

public class CarModelAdapter extends IndexableAdapter<CarModels> {

    /**
     * Built once and shared by all rows; find_default_ic stands in while loading, on failure and
     * for an empty imagepath1.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.find_default_ic)
            .showImageOnFail(R.mipmap.find_default_ic)
            .showImageOnLoading(R.mipmap.find_default_ic)
            .build();

    public CarModelAdapter(Context context) {
        super(context);
    }

    @Override
    protected TextView onCreateTitleView(ViewGroup parent) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setBackgroundColor(context.getResources().getColor(R.color.app_background));
        // Left padding is dp_10, top and bottom dp_5, right 0, each cut to whole pixels by the int
        // cast.
        tv.setPadding((int) context.getResources().getDimension(R.dimen.dp_10), (int) context.getResources().getDimension(R.dimen.dp_5), 0, (int) context.getResources().getDimension(R.dimen.dp_5));
        // The size unit is pixels, which matches the pixel value returned by getDimension.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_small));
        tv.setTextColor(context.getResources().getColor(R.color.pay_order_info_duck));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    @Override
    protected IndexableAdapter<CarModels>.ItemHolder onCreateItemHolder(int position, ViewGroup parent) {
        // Inflating against parent without attaching gives the row layout params from the list's
        // parent.
        View itemView = LayoutInflater.from(context).inflate(R.layout.find_car_model_item, parent, false);
        return new CarModelHolder(itemView);
    }

    @Override
    protected void onBindItemHolder(IndexableAdapter<CarModels>.ItemHolder holder, CarModels bean) {
        // The cast holds because onCreateItemHolder always returns a CarModelHolder, so the two
        // methods must stay paired.
        CarModelHolder h = (CarModelHolder) holder;
        h.nameText.setText(bean.getName());
        // Only imagepath1 is displayed; the name comes from getName rather than a field.
        ImageLoader.getInstance().displayImage(bean.imagepath1, h.contentImage, options);
    }

    class CarModelHolder extends IndexableAdapter<CarModels>.ItemHolder {

        private ImageView contentImage;
        private TextView nameText;

        public CarModelHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            contentImage = (ImageView) itemView.findViewById(R.id.content_image);
        }
    }

}
