/*
 * Routes a web page's file input to SelectImageActivity. Each entry point registers a
 * FileChooserCallback that wraps the WebView's callback, then starts the activity from the SDK's
 * activity context. Only one of the callback's two slots is filled, depending on which entry point
 * fired.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.SelectImageActivity;

public class ChooseImageWebChromeClient extends WebChromeClient {
    public void openFileChooser(ValueCallback uploadFile, String acceptType, String capture) {
        SelectImageActivity.setOnImageSelectListener(new FileChooserCallback(uploadFile, null));
        ViewUtils.startActivity(GameSDK.defaultSDK().getActivityContext(), SelectImageActivity.class);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback,
            FileChooserParams fileChooserParams) {
        SelectImageActivity.setOnImageSelectListener(new FileChooserCallback(null, filePathCallback));
        ViewUtils.startActivity(GameSDK.defaultSDK().getActivityContext(), SelectImageActivity.class);
        // Returning true tells the WebView that filePathCallback will be answered later, through
        // the image selection listener.
        return true;
    }
}
