package com.c3733.sdk.core.ui.floatview.tool;

public interface FloatMenuCallback {

    /**
     * 取消隐藏，悬浮球恢复显示
     */
    void onRefresh();

    /**
     * 确认隐藏
     *
     * @param hideTip true 表示以后隐藏时不再询问
     */
    void onMenuDismiss(boolean hideTip);
}
