/*
 * Forwards a back press to its WebPageHost's goBack; when one is set, SupportWebView's back arrow
 * calls it instead of using WebView history.
 */
package com.c3733.sdk.core.ui.floatview.view;

public class BackAction {
    final WebPageHost host;

    BackAction(WebPageHost host) {
        this.host = host;
    }

    public void onBack() {
        this.host.goBack();
    }
}
