/*
 * Shows one modal progress dialog with a message, and removes it again, always on the UI thread.
 * The static dialog field holds the dialog on screen. Each show hides any existing one first, so
 * repeated calls replace the dialog rather than stack new ones. Both show and dismiss go through
 * the private hide, which clears the field even when dismissing throws.
 */
package com.c3733.sdk.core.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.ViewUtils;

/**
 * 加载中对话框，同一时间只显示一个
 */
public final class LoadingDialog {

    /**
     * The dialog now on screen, or null; read and written only inside runnables posted through
     * ViewUtils.runOnUiThread.
     */
    private static Dialog dialog;

    private LoadingDialog() {
    }

    public static void show() {
        // Uses the SDK's activity context, because the dialog is shown as a window over that
        // activity.
        show(GameSDK.defaultSDK().getActivityContext());
    }

    public static void show(Context context) {
        show(context, "加载中...");
    }

    public static void show(final Context context, final String message) {
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the previous dialog first so at most one stays on screen.
                hide();
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background, so only the rounded layout below is visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                LinearLayout layout = new LinearLayout(context);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setPadding(ViewUtils.dp(30), ViewUtils.dp(30), ViewUtils.dp(30), ViewUtils.dp(30));
                layout.setBackgroundDrawable(ViewUtils.createRoundDrawable(0xCC000000, ViewUtils.dp(10)));
                layout.addView(new ProgressBar(context), ViewUtils.dp(60), ViewUtils.dp(60));
                layout.addView(ViewUtils.createTextView(context, message, 0xFFFFFFFF, ViewUtils.dp(28)));
                dialog.setContentView(layout);
                // The back key and outside taps do not close it; only dismiss or a later show
                // removes it.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    public static void dismiss() {
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }

    private static void hide() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        // Cleared even when the dialog was not showing or dismiss threw, so the next show starts
        // fresh.
        dialog = null;
    }
}
