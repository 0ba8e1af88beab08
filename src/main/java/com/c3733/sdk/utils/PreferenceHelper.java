/*
 * Static helpers that read and write single values in private SharedPreferences files named by the
 * caller. Each call opens the file by name. Reads fall back to "" for strings and 0 for ints
 * unless a default is given, and writes are committed with apply.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    private static SharedPreferences open(Context context, String name) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String name, String key) {
        return readString(context, name, key, "");
    }

    public static String readString(Context context, String name, String key, String defaultValue) {
        return open(context, name).getString(key, defaultValue);
    }

    public static int readInt(Context context, String name, String key) {
        return readInt(context, name, key, 0);
    }

    public static int readInt(Context context, String name, String key, int defaultValue) {
        return open(context, name).getInt(key, defaultValue);
    }

    public static boolean readBoolean(Context context, String name, String key, boolean defaultValue) {
        return open(context, name).getBoolean(key, defaultValue);
    }

    public static void write(Context context, String name, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a write sees the new value.
        open(context, name).edit().putString(key, value).apply();
    }

    public static void write(Context context, String name, String key, int value) {
        open(context, name).edit().putInt(key, value).apply();
    }

    public static void write(Context context, String name, String key, boolean value) {
        open(context, name).edit().putBoolean(key, value).apply();
    }
}
