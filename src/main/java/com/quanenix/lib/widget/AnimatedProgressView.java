/*
 * Draws nine dots in a centred square grid, one opaque and the rest faint, and redraws every 120
 * ms while visible so the bright dot moves across them.
 */
package com.quanenix.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载进度动画：3x3 圆点依次闪烁，可见时持续重绘
 */
public class AnimatedProgressView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AnimatedProgressView(Context context) {
		this(context, null);
	}

	public AnimatedProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFFF5000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = Math.min(getWidth(), getHeight()) / 3f;
		if (cell <= 0) {
			return;
		}
		float left = (getWidth() - cell * 3) / 2, top = (getHeight() - cell * 3) / 2;
		// Advances every 120 ms and wraps after nine, so 1080 ms later it is back at 0, lighting
		// row by row from left to right.
		int lit = (int) (System.currentTimeMillis() / 120 % 9);
		for (int i = 0; i < 9; i++) {
			paint.setAlpha(i == lit ? 255 : 80);
			canvas.drawCircle(left + cell * (i % 3 + 0.5f), top + cell * (i / 3 + 0.5f), cell / 3, paint);
		}
		if (getVisibility() == VISIBLE) {
			postInvalidateDelayed(120);
		}
	}
}
