/*
 * One callback serves both the screen turning off and turning on.
 */
package com.c3733.sdk.core.util;

public interface ScreenListener {

    /**
     * 屏幕熄灭或点亮
     */
    void onScreenToggle();
}
