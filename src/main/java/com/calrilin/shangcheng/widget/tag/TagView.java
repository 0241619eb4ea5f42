/*
 * Single-line, centered label whose padding, corner radius and outline come from dp values scaled
 * by screen density, set once in the constructor.
 */
package com.calrilin.shangcheng.widget.tag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 单个标签：圆角描边的文字
 */
public class TagView extends TextView {

	/**
	 * Receives the tag's index in the list given to setTags and its text.
	 */
	public interface OnTagClickListener {
		void onTagClick(int position, String text);

		void onTagLongClick(int position, String text);
	}

	public TagView(Context context, String text) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		setText(text);
		setSingleLine();
		setGravity(Gravity.CENTER);
		setTextColor(0xFF666666);
		setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(14 * density);
		// The stroke is at least 1 px wide, so it stays visible at densities below 1.
		bg.setStroke((int) Math.max(1, density), 0xFFDDDDDD);
		bg.setColor(0xFFFFFFFF);
		setBackground(bg);
	}
}
