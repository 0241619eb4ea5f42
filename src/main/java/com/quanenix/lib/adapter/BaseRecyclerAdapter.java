/*
 * Subclasses create and bind holders through the two abstract hooks, while this class owns the
 * item list, counts it, and wires every bound row's click to one optional position callback.
 */
package com.quanenix.lib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：持有数据列表，条目点击回调位置
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> list = new ArrayList<>();
	private OnItemClickListener onItemClickListener;

	public BaseRecyclerAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindItemViewHolder(VH holder, int position);

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		return onCreateItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(final VH holder, int position) {
		onBindItemViewHolder(holder, position);
		// Set again on every bind and read at click time, so a row that moved since binding
		// reports its current position.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int p = holder.getAdapterPosition();
				// Clicks on a row without a current adapter position, such as one being removed,
				// are dropped.
				if (onItemClickListener != null && p != RecyclerView.NO_POSITION) {
					onItemClickListener.onItemClick(p);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Replaces the contents (null clears them) and refreshes.
	 */
	public void setItems(List<T> items) {
		// Passing list itself keeps its contents instead of clearing them before the copy.
		if (items != list) {
			list.clear();
			if (items != null) {
				list.addAll(items);
			}
		}
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}
}
