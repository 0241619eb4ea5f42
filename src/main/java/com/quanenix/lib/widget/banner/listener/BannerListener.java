/*
 * Groups banner callbacks; the nested listener receives the clicked page position.
 */
package com.quanenix.lib.widget.banner.listener;

/**
 * 轮播图回调
 */
public interface BannerListener {

	interface OnItemClickListener {
		void onItemClick(int position);
	}
}
