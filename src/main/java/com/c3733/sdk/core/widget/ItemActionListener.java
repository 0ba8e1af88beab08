package com.c3733.sdk.core.widget;

import android.view.View;

public interface ItemActionListener {

    /**
     * @param view     被点击的刷新按钮
     * @param id       菜单项的 id
     */
    void onRefreshClick(View view, int id);
}
