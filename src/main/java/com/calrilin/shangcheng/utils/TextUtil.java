package com.calrilin.shangcheng.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calrilin.shangcheng.R;

public class TextUtil {
    public static boolean isHttpUrl(String text) {
        return !TextUtils.isEmpty(text) && text.startsWith("http://");
    }

    public static String formatMoney(Context context, float money) {
        return String.format(context.getString(R.string.format_float_money), money);
    }

    /**
     * Float.parseFloat throws on null or non-numeric text.
     */
    public static String formatMoney(Context context, String money) {
        return formatMoney(context, Float.parseFloat(money));
    }
}
