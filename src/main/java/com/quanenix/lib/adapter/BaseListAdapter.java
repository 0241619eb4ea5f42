/*
 * Keeps one item list that getCount and getItem read by position, while subclasses still supply
 * getView; setData copies new contents into that list and then redraws the attached view.
 */
package com.quanenix.lib.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，替换数据后刷新
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Never reassigned, so a reference obtained from getData keeps seeing every later setData.
	 */
	protected List<T> items = new ArrayList<>();

	public BaseListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when items are inserted or removed.
		return position;
	}

	/**
	 * Replaces the contents (null clears them) and refreshes. The backing list stays the same object.
	 */
	public void setData(List<T> data) {
		// Passing the backing list itself skips clearing, which would otherwise empty it before
		// addAll copied from it.
		if (data != items) {
			items.clear();
			if (data != null) {
				items.addAll(data);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Same as setData; subclasses override it to act on new items.
	 */
	public void setItems(List<T> data) {
		setData(data);
	}

	/**
	 * The backing list itself, not a copy.
	 */
	public List<T> getData() {
		return items;
	}

	public String getString(int resId) {
		return context.getString(resId);
	}

	public Resources getResources() {
		return context.getResources();
	}
}
