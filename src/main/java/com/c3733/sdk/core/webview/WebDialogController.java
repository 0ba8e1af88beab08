/*
 * Wraps a title-less Dialog that shows a given view full screen on a white window. The constructor
 * fixes whether the dialog can be cancelled and which key listener it uses. show sets the content
 * and displays it, and dismiss closes it.
 */
package com.c3733.sdk.core.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * 全屏显示网页窗口的对话框
 */
public final class WebDialogController {

    private final Dialog dialog;

    /**
     * @param cancelable  点击外部或返回键能否直接关闭
     * @param keyListener 先处理按键，如返回键后退网页
     */
    public WebDialogController(Context context, boolean cancelable, DialogInterface.OnKeyListener keyListener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        // The key listener receives key events before the dialog's default handling does.
        dialog.setOnKeyListener(keyListener);
    }

    public void show(View content) {
        dialog.setContentView(content);
        // These window settings are applied after setContentView, on every call to show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        dialog.getWindow().setLayout(-1, -1);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
