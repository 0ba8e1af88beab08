/*
 * Runs FloatWindow's delayed edge snap, moving the ball to the nearer screen edge unless the tip
 * bubble is shown or the ball is gone.
 */
package com.c3733.sdk.core.ui.floatview;

import android.os.Handler;
import android.os.Message;

final class FloatHandler extends Handler {
    private FloatWindow owner;

    FloatHandler(FloatWindow window) {
        owner = window;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (owner.ballView != null && owner.tipView == null) {
            boolean left = owner.ballParams.x < (owner.screenWidth - owner.ballView.getSize()) / 2;
            owner.ballView.snapToEdge(left);
        }
    }
}
