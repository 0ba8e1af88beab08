/*
 * Shows short or long toasts on the UI thread using the SDK context, and ignores empty messages.
 */
package com.c3733.sdk.core.util;

import android.widget.Toast;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.ViewUtils;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(final String message, final int duration) {
        // Empty messages, as ViewUtils.isEmpty judges them, return before anything is posted.
        if (ViewUtils.isEmpty(message)) {
            return;
        }
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the SDK's own context, so callers never pass one.
                Toast.makeText(GameSDK.defaultSDK().getContext(), message, duration).show();
            }
        });
    }
}
