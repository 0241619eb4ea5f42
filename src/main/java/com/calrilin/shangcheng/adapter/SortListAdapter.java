/*
 * Shows categories as a list in which each row has a title and a grid of its child categories.
 * Each inflated row owns a SortChildAdapter, set on its GridViewEx once. Binding a row only sets
 * the title and hands the category's childs to that adapter, so recycled rows reuse both the grid
 * and the adapter.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.SortList;
import com.calrilin.shangcheng.bean.SortModel;
import com.calrilin.shangcheng.widget.GridViewEx;
import com.quanenix.lib.adapter.BaseListAdapter;

public class SortListAdapter extends BaseListAdapter<SortList> {

    /**
     * One listener for every row's grid; it reads the tapped SortModel through the grid's adapter
     * position.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SortModel item = (SortModel) parent.getItemAtPosition(position);
            if (item != null) {

            }
        }
    };

    public SortListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SortHeaderHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.sort_list_header_item, null);
            holder = new SortHeaderHolder();
            holder.titleText = (TextView) view.findViewById(R.id.title_tv);
            holder.contentGrid = (GridViewEx) view.findViewById(R.id.content_grid);
            holder.childAdapter = new SortChildAdapter(context);
            // The adapter is set before it has data, so a new grid starts empty until the bind
            // below.
            holder.contentGrid.setAdapter(holder.childAdapter);
            holder.contentGrid.setOnItemClickListener(itemClickListener);
            view.setTag(holder);
        } else {
            holder = (SortHeaderHolder) view.getTag();
        }

        SortList item = getItem(position);
        holder.titleText.setText(item.catdesc);
        // Replacing the child data is what lets a recycled row show a different category's grid.
        holder.childAdapter.setData(item.childs);
        return view;
    }

    private class SortHeaderHolder {
        private TextView titleText;
        private GridViewEx contentGrid;
        private SortChildAdapter childAdapter;
    }
}
