/*
 * Thin base over FragmentPagerAdapter that only forwards the fragment manager; subclasses provide
 * the pages and their count.
 */
package com.quanenix.lib.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Fragment 分页适配器基类
 */
public abstract class FragmentViewPagerAdapter extends FragmentPagerAdapter {

	public FragmentViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}
}
