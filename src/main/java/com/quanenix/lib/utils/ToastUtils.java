/*
 * Short toasts from a string or from a resource id.
 */
package com.quanenix.lib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, String text) {
		// Null or empty text shows nothing; the resource overload has no such check.
		if (!TextUtils.isEmpty(text)) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
