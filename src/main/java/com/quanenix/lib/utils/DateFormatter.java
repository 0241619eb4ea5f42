/*
 * Turns millisecond timestamps into text: the two fixed-pattern helpers pass their pattern to
 * formatDate, which wraps the timestamp in a Date and hands it to format.
 */
package com.quanenix.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

	/** 格式化为年月日时分秒 */
	public static String formatDateTime(long timestamp) {
		String dateFormat = "yyyy-MM-dd HH:mm:ss";
		return formatDate(dateFormat, timestamp);
	}

	/** 按指定格式格式化 */
	public static String formatDate(String dateFormat, long timestamp) {
		Date date = new Date(timestamp);
		return format(dateFormat, date);
	}

	/** 格式化为xx年xx月xx日 */
	public static String formatDateChinese(long timestamp) {
		String dateFormat = "yyyy年MM月dd日";
		return formatDate(dateFormat, timestamp);
	}
	
	public static String format(String pattern, Date date){
		// A new formatter is built on each call, in the device's default locale, so calls share no
		// formatter state.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
		return sdf.format(date);
	}

}
