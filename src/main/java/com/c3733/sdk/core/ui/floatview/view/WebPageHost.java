/*
 * The single callback a web page's title bar uses to step back through its host.
 */
package com.c3733.sdk.core.ui.floatview.view;

/**
 * 网页的宿主，处理网页标题栏的返回
 */
public interface WebPageHost {

    void goBack();
}
