/*
 * Panel actions for avatar taps, account switching, and opening or closing a page view.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.view.View;

/**
 * 账号页交给面板的操作
 */
public interface RebateListener {

    void onAvatarClick();

    void onSwitchAccount();

    /**
     * 在面板中打开一页
     */
    void openPanel(View page);

    /**
     * 关闭面板中的一页
     */
    void closePanel(View page);
}
