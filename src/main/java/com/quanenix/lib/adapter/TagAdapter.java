/*
 * Binds rows through the base adapter, then reports a row click to the removal listener as an
 * index.
 */
package com.quanenix.lib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 标签适配器：点击标签时回调其位置，由监听者决定移除后重新设置数据
 */
public abstract class TagAdapter<T> extends BaseRecyclerAdapter<T, RecyclerView.ViewHolder> {

	public interface OnItemRemoveListener {
		void onItemRemove(int index);
	}

	private OnItemRemoveListener onItemRemoveListener;

	public TagAdapter(Context context) {
		super(context);
	}

	public void setOnItemRemoveListener(OnItemRemoveListener listener) {
		this.onItemRemoveListener = listener;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// Set after super's binding, so this listener is the row's click handler; the index is
		// read at click time and stays correct after earlier removals shift rows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int p = holder.getAdapterPosition();
				if (onItemRemoveListener != null && p != RecyclerView.NO_POSITION) {
					onItemRemoveListener.onItemRemove(p);
				}
			}
		});
	}
}
