/*
 * Chrome client for SupportWebView that drives its progress bar and, once a load completes, its
 * title bar buttons; image file selection comes from ChooseImageWebChromeClient.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.view.View;
import android.webkit.WebView;

final class ProgressChromeClient extends ChooseImageWebChromeClient {
    private SupportWebView panel;

    ProgressChromeClient(SupportWebView supportWebView) {
        panel = supportWebView;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Below 100 the bar is shown with the current value; at 100 it is hidden.
        if (newProgress == 100) {
            panel.progressBar.setVisibility(View.GONE);
            // With no BackAction, the back and feedback buttons swap based on history: back shows
            // only when the WebView can go back, and feedback only when it cannot. With a
            // BackAction, the button state set by showPage is kept.
            if (panel.backAction == null) {
                panel.backButton.setVisibility(panel.webView.canGoBack() ? View.VISIBLE : View.INVISIBLE);
                panel.feedbackButton.setVisibility(panel.webView.canGoBack() ? View.INVISIBLE : View.VISIBLE);
                return;
            }
            return;
        }
        panel.progressBar.setVisibility(View.VISIBLE);
        panel.progressBar.setProgress(newProgress);
    }
}
