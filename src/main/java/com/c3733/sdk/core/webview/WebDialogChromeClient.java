/*
 * A chrome client for the web dialog that copies load progress into the dialog's progress bar;
 * image picking comes from its parent class.
 */
package com.c3733.sdk.core.webview;

import android.view.View;
import android.webkit.WebView;

import com.c3733.sdk.core.ui.floatview.view.ChooseImageWebChromeClient;

/**
 * 网页窗口的加载进度，网页选文件时打开选图界面
 */
final class WebDialogChromeClient extends ChooseImageWebChromeClient {

    private final WebDialog dialog;

    WebDialogChromeClient(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar hides at 100 and shows for any lower value, so the next page load brings it
        // back.
        dialog.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        dialog.progressBar.setProgress(newProgress);
    }
}
