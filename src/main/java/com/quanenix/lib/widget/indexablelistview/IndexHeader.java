/*
 * Holds one extra group for the sticky list; bindItems shows it before the letter groups and skips
 * it when items is null or empty.
 */
package com.quanenix.lib.widget.indexablelistview;

import java.util.List;

/**
 * 列表顶部的额外分组（如热门），排在字母分组之前
 */
public class IndexHeader {
	public String title;
	public List<? extends IndexableEntity> items;

	public IndexHeader(String title, List<? extends IndexableEntity> items) {
		this.title = title;
		this.items = items;
	}
}
