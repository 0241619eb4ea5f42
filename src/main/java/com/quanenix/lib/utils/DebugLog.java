/*
 * Writes log lines under one shared tag and on/off switch held in static fields. info, debug and
 * error check the switch, then log captures the current thread's stack, and printLog prefixes the
 * message with the first stack frame whose class matches the given class.
 */
package com.quanenix.lib.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log工具类
 */
public class DebugLog {
    private static boolean enabled = true; // 日志开关，有默认值
    private static String tag = "MyLogutil"; // 日志输出tag

    /**
     * 配置开关
     */
    public static void configure(boolean enabled, String tag) {
        DebugLog.enabled = enabled;
        // A null or empty tag keeps the current one, while the enabled flag is always replaced.
        if (!TextUtils.isEmpty(tag)) {
            DebugLog.tag = tag;
        }
    }

    private static void printLog(String className, int priority, String msg, StackTraceElement[] elements) {
        // The prefix is the matching frame's toString followed by a colon; with no matching frame
        // the message is logged unchanged.
        if (elements != null && findCallerLocation(className, elements) != null) {
            msg = findCallerLocation(className, elements) + ":" + msg;
        }
        Log.println(priority, tag, msg);
    }

    /** 查找调用这个Logger类的栈信息 */
    private static String findCallerLocation(String className, StackTraceElement[] sts) {
        String stackInfo = null;
        if (sts != null) {
            for (StackTraceElement st : sts) {
                if (className.equals(st.getClassName())) {
                    stackInfo = st == null ? "" : st.toString();
                    return stackInfo;
                }
            }
        }
        return stackInfo;
    }

    public static void info(Class<?> clazz, String msg) {
        if (enabled) {
            log(clazz, Log.INFO, msg);
        }
    }

    public static void debug(Class<?> clazz, String msg) {
        if (enabled) {
            log(clazz, Log.DEBUG, msg);
        }
    }

    public static void error(Class<?> clazz, String msg) {
        if (enabled) {
            log(clazz, Log.ERROR, msg);
        }
    }

    private static void log(Class<?> clazz, int priority, String msg) {
        // clazz must not be null. Only frames whose class name equals clazz.getName() exactly
        // match, so a call made from an inner or anonymous class of clazz gets no location prefix.
        printLog(clazz.getName(), priority, msg, Thread.currentThread().getStackTrace());
    }
}
