/*
 * setTotalSize rebuilds one round dot view per page and selects the first; setSelect recolors all
 * dots so only the given index stands out.
 */
package com.calrilin.shangcheng.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 分页圆点指示器
 */
public class ViewPagerChangeView extends LinearLayout {

	public ViewPagerChangeView(Context context) {
		this(context, null);
	}

	public ViewPagerChangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setTotalSize(int size) {
		removeAllViews();
		int dot = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < size; i++) {
			LayoutParams lp = new LayoutParams(dot, dot);
			// Half a dot of margin on each side, so neighbouring dots are one dot width (8 dp)
			// apart.
			lp.leftMargin = lp.rightMargin = dot / 2;
			addView(new View(getContext()), lp);
		}
		setSelect(0);
	}

	public void setSelect(int index) {
		// An index outside 0..size-1 leaves every dot in the unselected color.
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == index ? 0xFFFFFFFF : 0x80FFFFFF);
			getChildAt(i).setBackground(d);
		}
	}
}
