/*
 * A singleton gate for the edge toolbar. It reads the AppConfig state on every call, so later
 * config changes take effect, and a null state counts as off.
 */
package com.c3733.sdk.core.state;

import com.c3733.sdk.core.AppConfig;

/**
 * 悬浮窗功能开关
 */
public final class FloatSwitch {

    private static final FloatSwitch instance = new FloatSwitch();

    public static FloatSwitch getInstance() {
        return instance;
    }

    /**
     * 初始化配置的 state 为 1 时打开边缘工具栏
     */
    public boolean isEdgeToolEnabled() {
        return "1".equals(AppConfig.getInstance().state);
    }
}
