/*
 * Lists ChooseProvince entries by their provlongdesc text, with one TextView per row. Rows are
 * reused through a holder kept in each view's tag.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.ChooseProvince;
import com.quanenix.lib.adapter.BaseListAdapter;

public class ProvinceAdapter extends BaseListAdapter<ChooseProvince> {

    public ProvinceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProvinceHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choose_address_list_item, null);
            holder = new ProvinceHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ProvinceHolder) convertView.getTag();
        }
        ChooseProvince entity = items.get(position);
        // provlongdesc is shown as given, without trimming. A null value shows empty text, because
        // TextView.setText treats null as empty.
        holder.nameView.setText(entity.provlongdesc);
        return convertView;
    }

    private class ProvinceHolder {
        private TextView nameView;
    }
}
