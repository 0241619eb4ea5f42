package com.quanenix.lib.utils;

import java.util.regex.Pattern;

public class ValidateUtils {
	/**
	 * Eleven digits: a 1, then 3 to 9, then any nine more; anything shorter, longer or containing
	 * other characters fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** An 11-digit mainland mobile number. */
	public static boolean isPhoneNumber(String text) {
		return text != null && MOBILE.matcher(text).matches();
	}
}
