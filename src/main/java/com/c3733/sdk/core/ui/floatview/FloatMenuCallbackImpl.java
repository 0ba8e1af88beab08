/*
 * Forwards FloatMenu events to FloatWindow. A refresh reactivates the ball if it is shown, and a
 * dismissal hides the ball after 400 ms, turning off the hide tip flag when asked to.
 */
package com.c3733.sdk.core.ui.floatview;

import android.os.Handler;
import android.os.SystemClock;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.ui.floatview.tool.FloatMenuCallback;

final class FloatMenuCallbackImpl implements FloatMenuCallback {
    final FloatWindow owner;

    FloatMenuCallbackImpl(FloatWindow window) {
        owner = window;
    }

    @Override
    public final void onRefresh() {
        if (owner.shown) {
            owner.ballView.activate();
        }
    }

    @Override
    public final void onMenuDismiss(boolean hideTip) {
        if (hideTip) {
            AppConfig.setShowHideFloatTip(false);
        }
        // Marking the hide as requested and stamping the time makes FloatScreenListener wait 2000
        // ms before it toggles the ball again.
        owner.hideRequested = true;
        owner.shown = false;
        owner.ballView.cancelTasks();
        owner.lastToggleTime = SystemClock.elapsedRealtime();
        // 延迟消失
        new Handler().postDelayed(new FloatHideTask(owner), 400);
    }
}
