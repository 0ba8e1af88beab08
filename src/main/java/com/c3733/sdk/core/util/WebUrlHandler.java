/*
 * Routes a URL opened in a WebView: http and https links stay in the view, and any other scheme
 * goes to an outside app.
 */
package com.c3733.sdk.core.util;

import android.content.Context;
import android.webkit.WebView;

import com.c3733.sdk.core.ViewUtils;

public final class WebUrlHandler {

    private WebUrlHandler() {
    }

    /**
     * http 链接在当前网页中打开，其它链接交给能处理它的应用
     *
     * @param context 打开应用用的 Context，为 null 时用网页的
     */
    public static void handle(WebView view, String url, Context context) {
        // This is a prefix match, so both "http" and "https" load here.
        if (url.startsWith("http")) {
            view.loadUrl(url);
            return;
        }
        // Stops the current load before handing the URL to ViewUtils.startView.
        view.stopLoading();
        ViewUtils.startView(context == null ? view.getContext() : context, url);
    }
}
