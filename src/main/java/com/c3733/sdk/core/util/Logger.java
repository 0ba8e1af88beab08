/*
 * Writes SDK messages to the Android log under one tag. debug and info print only while the public
 * enabled flag is set, while warn and error always print. The log and logException overloads only
 * forward to debug or error.
 */
package com.c3733.sdk.core.util;

import android.util.Log;

/**
 * 日志：调试信息只在打开日志开关时输出，错误总是输出
 */
public final class Logger {

    private static final String TAG = "C3733SDK";

    /**
     * 日志开关，由调试对话框修改
     */
    public static boolean enabled;
    /**
     * 是否连接测试服
     */
    public static boolean isTest;

    private Logger() {
    }

    /**
     * Joins the parts with ": ", so ("load url", "x") gives "load url: x"; no parts give an empty
     * string.
     */
    private static String join(String... messages) {
        StringBuilder builder = new StringBuilder();
        for (String message : messages) {
            if (builder.length() > 0) {
                builder.append(": ");
            }
            builder.append(message);
        }
        return builder.toString();
    }

    public static void debug(String... messages) {
        if (enabled) {
            Log.d(TAG, join(messages));
        }
    }

    public static void log(String... messages) {
        debug(messages);
    }

    public static void info(String... messages) {
        if (enabled) {
            Log.i(TAG, join(messages));
        }
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(Throwable e) {
        // String.valueOf turns a null exception message into the text "null", so Log.e always
        // receives a string.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void log(Throwable e) {
        error(e);
    }

    public static void logException(Throwable e) {
        error(e);
    }
}
