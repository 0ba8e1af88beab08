/*
 * WebView client for SupportWebView that hands every URL load it is offered to WebUrlHandler.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.webkit.WebView;

import com.c3733.sdk.core.util.BaseWebViewClient;
import com.c3733.sdk.core.util.WebUrlHandler;

final class UrlOverrideClient extends BaseWebViewClient {
    UrlOverrideClient(SupportWebView supportWebView) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebUrlHandler.handle(view, url, null);
        // Returning true stops the WebView from loading the URL itself, so navigation happens only
        // if WebUrlHandler starts it.
        return true;
    }
}
