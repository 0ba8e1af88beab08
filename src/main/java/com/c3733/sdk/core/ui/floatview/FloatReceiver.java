/*
 * Handles the two local broadcasts that FloatWindow registers in show(). The tool state action
 * shows or hides the edge view from its boolean extra, which defaults to false. The hide action
 * removes the ball at once.
 */
package com.c3733.sdk.core.ui.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class FloatReceiver extends BroadcastReceiver {
    private FloatWindow owner;

    FloatReceiver(FloatWindow window) {
        owner = window;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("action.3733sdk.tool.state".equals(intent.getAction())) {
            boolean show = intent.getBooleanExtra("show_tool_float", false);
            if (owner.edgeView != null) {
                owner.edgeView.setVisibility(show ? View
                        .VISIBLE : View.GONE);
            }
        } else if ("action.3733sdk.hide_float".equals(intent.getAction())) {
            // This is the same state change as a user hide from the close zone, but the ball is
            // removed without the 400 ms delay, and removal errors are ignored.
            owner.hideRequested = true;
            owner.shown = false;
            owner.ballView.cancelTasks();
            try {
                owner.windowManager.removeView(owner.ballView);
            } catch (Exception ignored) {
            }
        }
    }
}
