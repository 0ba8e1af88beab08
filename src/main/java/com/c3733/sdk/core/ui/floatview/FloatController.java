/*
 * Show, hide and refresh operations for the floating window.
 */
package com.c3733.sdk.core.ui.floatview;

/**
 * 悬浮窗的显示控制
 */
public interface FloatController {

    void show();

    void hide();

    void refresh();
}
