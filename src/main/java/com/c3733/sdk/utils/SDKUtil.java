/*
 * Returns the SDK version information from the VersionInfo singleton.
 */
package com.c3733.sdk.utils;

import com.c3733.sdk.core.VersionInfo;

public final class SDKUtil {

    private SDKUtil() {
    }

    /**
     * 接入的 SDK 版本
     */
    public static VersionInfo getBaseVersion() {
        return VersionInfo.getInstance();
    }
}
