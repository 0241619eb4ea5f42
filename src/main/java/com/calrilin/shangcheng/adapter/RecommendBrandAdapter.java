/*
 * A single-choice list of recommended brands keyed by pubdesc. selectItem finds the first item
 * whose pubdesc equals the given text and highlights it. When the text is empty or no items are
 * loaded yet, the text is stored in pendingDesc and setItems retries the search after replacing
 * the data. Rows show the trimmed pubdesc and mark the selected one with setSelected.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.HotRecommend;
import com.quanenix.lib.adapter.BaseListAdapter;
import com.quanenix.lib.utils.CollectionUtils;

import java.util.List;

public class RecommendBrandAdapter extends BaseListAdapter<HotRecommend.RecommendBrand> {

    /**
     * -1 highlights no row. Writing the field directly skips the redraw that setSelectedPosition
     * triggers.
     */
    public int selectedPosition = -1;
    /**
     * A successful match never clears this value, so every later setItems call repeats the search
     * with it.
     */
    public String pendingDesc;
    public RecommendBrandAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Selects the item with the given description; while there is nothing to search,
     * the description is kept and applied once data is set.
     */
    public void selectItem(String pubdesc) {
        // An empty pubdesc is stored too, which discards any earlier pending text.
        if (TextUtils.isEmpty(pubdesc) || CollectionUtils.isEmpty(items)) {
            this.pendingDesc = pubdesc;
            return;
        }

        // Example: for items with pubdesc X, Y, Y and pubdesc Y, position 1 is selected. With no
        // match, the old selection is kept.
        for (int i = 0; i < items.size(); i++) {
            if (pubdesc.equals(items.get(i).pubdesc)) {
                setSelectedPosition(i);
                break;
            }
        }
    }

    @Override
    public void setItems(List<HotRecommend.RecommendBrand> list) {
        // The old selectedPosition stays highlighted on the new data unless the pending search
        // finds a match.
        super.setItems(list);
        if (!TextUtils.isEmpty(pendingDesc))
            selectItem(pendingDesc);
    }

    private class RecommendBrandHolder {
        private TextView nameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendBrandHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_list_item, null);
            holder = new RecommendBrandHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (RecommendBrandHolder) convertView.getTag();
        }

        HotRecommend.RecommendBrand entity = items.get(position);
        // An item with no pubdesc shows an empty name.
        holder.nameView.setText(entity.pubdesc == null ? "" : entity.pubdesc.trim());
        holder.nameView.setSelected(selectedPosition==position);
        return convertView;
    }
}
