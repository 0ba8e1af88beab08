/*
 * Holds the SDK version as one immutable instance, code 4 and name "4.0.0", which DebugActivity
 * shows.
 */
package com.c3733.sdk.core;

/**
 * SDK 版本
 */
public final class VersionInfo {

    private static final VersionInfo instance = new VersionInfo(4, "4.0.0");

    public final int versionCode;
    public final String versionName;

    private VersionInfo(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public static VersionInfo getInstance() {
        return instance;
    }
}
