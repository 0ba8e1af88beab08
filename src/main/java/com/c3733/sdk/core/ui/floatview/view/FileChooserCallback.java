/*
 * Passes an image picker result to a web page's file chooser, holding both the single-Uri and the
 * Uri-array callback. The single-Uri callback is used when present. Otherwise the array callback
 * gets a one-element array, or null when nothing was picked, which cancels the chooser.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.c3733.sdk.core.SelectImageActivity;

/**
 * 把 SelectImageActivity 选中的图片交给网页的文件选择回调
 */
final class FileChooserCallback implements SelectImageActivity.OnImageSelectListener {

    private final ValueCallback<Uri> uploadFile;
    private final ValueCallback<Uri[]> filePathCallback;

    FileChooserCallback(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> filePathCallback) {
        this.uploadFile = uploadFile;
        this.filePathCallback = filePathCallback;
    }

    @Override
    public void onImageSelected(Uri uri) {
        if (uploadFile != null) {
            uploadFile.onReceiveValue(uri);
        } else if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        }
    }
}
