/*
 * setTags replaces all children with TagViews that report to one shared listener. onMeasure sizes
 * the container by wrapping tags onto new lines, and onLayout places them by the same rule. One
 * spacing value of 8 dp separates tags both within a line and between lines.
 */
package com.calrilin.shangcheng.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 流式排列的标签容器，点击/长按标签时回调位置与文字
 */
public class TagContainerLayout extends ViewGroup {
	private final int spacing;
	private TagView.OnTagClickListener onTagClickListener;
	private int tagTextDirection = View.TEXT_DIRECTION_INHERIT;

	public TagContainerLayout(Context context) {
		this(context, null);
	}

	public TagContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	public void setOnTagClickListener(TagView.OnTagClickListener listener) {
		this.onTagClickListener = listener;
	}

	public void setTagTextDirection(int textDirection) {
		this.tagTextDirection = textDirection;
		// Applied to tags already present; setTags applies it to later ones.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTextDirection(textDirection);
		}
	}

	public void setTags(List<String> tags) {
		removeAllViews();
		// A null list leaves the container empty.
		for (int i = 0; tags != null && i < tags.size(); i++) {
			final int position = i;
			final String text = tags.get(i);
			TagView tagView = new TagView(getContext(), text);
			tagView.setTextDirection(tagTextDirection);
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTagClickListener != null) {
						onTagClickListener.onTagClick(position, text);
					}
				}
			});
			tagView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (onTagClickListener != null) {
						onTagClickListener.onTagLongClick(position, text);
					}
					// Returning true consumes the long press, so the tag's click does not fire as
					// well.
					return true;
				}
			});
			addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// With no width limit every tag stays on one line.
			maxWidth = Integer.MAX_VALUE;
		}
		int x = 0, y = 0, lineHeight = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// A line breaks only when it already holds a tag, so a tag wider than the row gets a
			// line to itself, measured at no more than maxWidth.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			// Example: maxWidth 200 and tags of 90, 90, 50: x goes to 98, then 196 with widest
			// 188, then 196 + 50 > 200 wraps the third tag, so widest stays 188.
			widest = Math.max(widest, x - spacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		int width = widest + getPaddingLeft() + getPaddingRight();
		int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Uses the same break rule as onMeasure, offset by the padding, so tags land where
			// they were measured when the given width matches.
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}
}
