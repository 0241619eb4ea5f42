/*
 * Adapts the flat row list built by IndexableStickyListView, where a String row is a group title
 * and any other row is an entity. Subclasses supply the title view and the entity holder. getView
 * reuses recycled views by row type and keeps the entity holder in the view's tag. Title rows are
 * disabled, so clicks and getItem only ever yield entities.
 */
package com.quanenix.lib.widget.indexablelistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 索引列表适配器：行是分组标题（String）或实体；getItem 对实体行返回实体，对标题行返回 null
 */
public abstract class IndexableAdapter<T extends IndexableEntity> extends BaseAdapter {

	public class ItemHolder {
		public View itemView;

		public ItemHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	protected Context context;
	/**
	 * IndexableStickyListView shares this list by reference through setRows; it is replaced as a
	 * whole and never edited here.
	 */
	private List<Object> rows = new ArrayList<>();

	public IndexableAdapter(Context context) {
		this.context = context;
	}

	protected abstract TextView onCreateTitleView(ViewGroup parent);

	protected abstract ItemHolder onCreateItemHolder(int position, ViewGroup parent);

	protected abstract void onBindItemHolder(ItemHolder holder, T entity);

	/**
	 * Package-private, so only the sticky list view sets rows; notifyDataSetChanged makes the list
	 * rebuild its visible rows.
	 */
	void setRows(List<Object> rows) {
		this.rows = rows;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	@SuppressWarnings("unchecked")
	public T getItem(int position) {
		Object row = rows.get(position);
		return row instanceof IndexableEntity ? (T) row : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 marks titles and type 1 marks entities. With getViewTypeCount at 2, the list
		// recycles each kind only into its own kind, which keeps the casts in getView valid.
		return rows.get(position) instanceof String ? 0 : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			TextView title = convertView != null ? (TextView) convertView : onCreateTitleView(parent);
			title.setText((String) rows.get(position));
			return title;
		}
		ItemHolder holder;
		if (convertView == null) {
			// A holder is created only for a new view, so position here is the first row it
			// serves, not every row it is later bound to.
			holder = onCreateItemHolder(position, parent);
			holder.itemView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		onBindItemHolder(holder, getItem(position));
		return holder.itemView;
	}
}
