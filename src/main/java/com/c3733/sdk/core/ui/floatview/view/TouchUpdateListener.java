/*
 * Per-frame listener for FloatIconView's release animation. Each frame stores the animated x in
 * the view's downPoint and reports it with the fixed y to the callback; the frame equal to targetX
 * reports that position and then onSettled.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.animation.ValueAnimator;

final class TouchUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final int targetX;
    private final int touchY;
    private FloatIconView owner;

    TouchUpdateListener(FloatIconView floatIconView, int x, int y) {
        owner = floatIconView;
        targetX = x;
        touchY = y;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        float x = (Float) animation.getAnimatedValue();
        // downPoint.x is updated even when no callback is set.
        owner.downPoint.x = x;
        if (owner.callback != null) {
            if (x == targetX) {
                owner.callback.onMove(owner, targetX, touchY);
                owner.callback.onSettled(owner);
            } else {
                // Intermediate values are truncated to int before they are reported.
                owner.callback.onMove(owner, (int) x, touchY);
            }
        }
    }
}
