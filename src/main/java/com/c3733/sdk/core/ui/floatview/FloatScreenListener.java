/*
 * After the user has hidden the ball, each onScreenToggle call flips the ball between removed and
 * shown, at most once per 2000 ms counted from lastToggleTime.
 */
package com.c3733.sdk.core.ui.floatview;

import android.os.SystemClock;

import com.c3733.sdk.core.util.ScreenListener;

final class FloatScreenListener implements ScreenListener {
    private FloatWindow owner;

    FloatScreenListener(FloatWindow window) {
        owner = window;
    }

    @Override
    public final void onScreenToggle() {
        if (owner.hideRequested) {
            long now = SystemClock.elapsedRealtime();
            // Example: after a hide at 10000 ms, a toggle at 11500 ms is ignored and one at 12000
            // ms takes effect.
            if (now - owner.lastToggleTime >= 2000) {
                if (owner.shown) {
                    owner.shown = false;
                    owner.ballView.cancelTasks();
                    try {
                        owner.windowManager.removeView(owner.ballView);
                    } catch (Exception ignored) {
                    }
                } else {
                    owner.shown = true;
                    owner.ballView.activate();
                    // Showing the ball again restarts the 2000 ms edge snap, as FloatWindow does
                    // after a settle.
                    owner.hideHandler.removeMessages(1);
                    owner.hideHandler.sendEmptyMessageDelayed(1, 2000);
                    try {
                        owner.windowManager.addView(owner.ballView, owner.ballParams);
                    } catch (Exception ignored) {
                    }
                }
                owner.lastToggleTime = now;
            }
        }
    }
}
