package com.c3733.sdk.core.ui.floatview;

import android.view.View;

/**
 * 悬浮球与边缘工具按钮把触摸交给悬浮窗
 */
public interface FloatViewListener {

    void onTouchDown(View view);

    /**
     * @param x 视图左上角在屏幕上的横坐标
     * @param y 视图左上角在屏幕上的纵坐标
     */
    void onMove(View view, int x, int y);

    /**
     * 拖动结束、视图已停到屏幕边缘，或一次点击结束
     */
    void onSettled(View view);

    void onTouchUp(View view);

    void onIconClick(View view);

    /**
     * 屏幕方向或尺寸变化
     */
    void onScreenChanged();
}
