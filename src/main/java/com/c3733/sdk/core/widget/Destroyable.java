/*
 * A single callback for a page to free its resources; the caller decides when it runs.
 */
package com.c3733.sdk.core.widget;

/**
 * 从面板移除时需要释放资源的页面
 */
public interface Destroyable {

    void onDestroy();
}
