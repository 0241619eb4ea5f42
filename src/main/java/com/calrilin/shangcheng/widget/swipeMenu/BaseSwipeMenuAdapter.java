/*
 * Adds a per-row swipe switch to BaseAdapter; subclasses override isSwipeEnabled to lock rows.
 */
package com.calrilin.shangcheng.widget.swipeMenu;

import android.widget.BaseAdapter;

/**
 * 可侧滑出菜单的列表适配器基类
 */
public abstract class BaseSwipeMenuAdapter extends BaseAdapter {

	/**
	 * Whether the row at this position may be swiped open; every row by default.
	 */
	public boolean isSwipeEnabled(int position) {
		return true;
	}
}
