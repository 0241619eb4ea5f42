/*
 * Ordered holder of swipe menu items, kept in the order addMenuItem is called.
 */
package com.calrilin.shangcheng.widget.swipeMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单：菜单项列表
 */
public class SwipeMenu {
	private final List<SwipeMenuItem> menuItems = new ArrayList<>();

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}
}
