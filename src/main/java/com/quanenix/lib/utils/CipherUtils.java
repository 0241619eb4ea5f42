/*
 * Base64 without line breaks in both directions, so decode(new String(encode(x))) returns x.
 */
package com.quanenix.lib.utils;

import android.util.Base64;

/**
 * Reversible text-safe encoding for values kept in preferences.
 */
public class CipherUtils {

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
