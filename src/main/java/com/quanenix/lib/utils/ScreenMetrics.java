/*
 * Caches the display's pixel width, height and density in a lazily made singleton. The Context
 * from the first getInstance call fills it, later calls ignore their argument, and updateMetrics
 * refreshes the values on demand.
 */
package com.quanenix.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕辅助类
 */
public class ScreenMetrics {
	private static ScreenMetrics instance = null;
	
	private int screenWidth;
	private int screenHeight;
	private float density = 0;


	private ScreenMetrics(Context ctx) {
		updateMetrics(ctx);
	}

	public static ScreenMetrics getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenMetrics(context);
		}
		return instance;
	}

	public void updateMetrics(Context ctx) {

		Resources res = ctx.getResources();

		DisplayMetrics metrics = res.getDisplayMetrics();

		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;
		this.density = metrics.density;

		// Logged at error level through DebugLog, so it appears whenever DebugLog is enabled.
		DebugLog.error(getClass(),"screen size :" + screenWidth + "*" + screenHeight);
	}

	public int getScreenWidth() {
		return screenWidth;
	}

}
