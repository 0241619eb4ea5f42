/*
 * Adds no behavior of its own; both constructors pass straight through to PagerSlidingTabStrip.
 */
package com.calrilin.shangcheng.widget.scrollable.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.quanenix.lib.widget.PagerSlidingTabStrip;

/**
 * 吸顶页面用的标签条，行为同 PagerSlidingTabStrip
 */
public class SlidingTabLayout extends PagerSlidingTabStrip {

	public SlidingTabLayout(Context context) {
		super(context);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
