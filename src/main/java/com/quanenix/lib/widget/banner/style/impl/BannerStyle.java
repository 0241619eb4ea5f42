/*
 * A transformer that leaves pages untouched, so they slide with the ViewPager's default paging.
 */
package com.quanenix.lib.widget.banner.style.impl;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 轮播图翻页样式：默认为平移翻页，子类可改写 transformPage
 */
public class BannerStyle implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {
	}
}
