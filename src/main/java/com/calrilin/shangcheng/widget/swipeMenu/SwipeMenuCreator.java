/*
 * Callback that fills the SwipeMenu it is given by adding items.
 */
package com.calrilin.shangcheng.widget.swipeMenu;

/**
 * 为每行创建侧滑菜单
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
