/*
 * Lists CarModels in a plain list, one row per item showing its cartypedesc with outer whitespace
 * trimmed. Rows are recycled through a holder stored as the view's tag, so findViewById runs only
 * when a row is first inflated.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.CarModels;
import com.quanenix.lib.adapter.BaseListAdapter;

public class CarModelsAdapter extends BaseListAdapter<CarModels> {

    public CarModelsAdapter(Context context) {
        super(context);
    }

    private class CarModelsHolder {
        private TextView nameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarModelsHolder holder;
        if (convertView == null) {
            // Inflating with a null root drops the layout root's own layout attributes, so the
            // list supplies default row params.
            convertView = inflater.inflate(R.layout.product_list_brand_item, null);
            holder = new CarModelsHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set in the branch above.
            holder = (CarModelsHolder) convertView.getTag();
        }

        CarModels entity = items.get(position);
        // This check keeps trim() off a null cartypedesc. Such a row shows an empty name.
        if (!TextUtils.isEmpty(entity.cartypedesc)) {
            holder.nameView.setText(entity.cartypedesc.trim());
        } else {
            holder.nameView.setText("");
        }
        return convertView;
    }
}
