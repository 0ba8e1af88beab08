/*
 * Logs the error code and failing URL when an SDK page fails to load and shows a toast.
 */
package com.c3733.sdk.core.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * SDK 网页的 WebViewClient：页面加载失败时提示
 */
public class BaseWebViewClient extends WebViewClient {

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.warn("web error " + errorCode + " " + failingUrl);
        ToastUtil.show("网页加载失败");
    }
}
