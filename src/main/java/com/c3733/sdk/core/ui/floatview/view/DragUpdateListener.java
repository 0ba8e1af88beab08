/*
 * Per-frame listener for FloatButton's release animation. Each animated x is reported with the
 * fixed y to the button's callback, and the frame that reaches targetX reports that position and
 * then onSettled.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.animation.ValueAnimator;

final class DragUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final int targetX;
    private final int touchY;
    private FloatButton button;

    DragUpdateListener(FloatButton floatButton, int x, int y) {
        button = floatButton;
        targetX = x;
        touchY = y;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Frames are ignored while no callback is set.
        if (button.callback != null) {
            // Example: an animation from 300 to 0 reports 300, then intermediate values, then 0;
            // only the frame equal to 0 also calls onSettled.
            if (value == targetX) {
                button.callback.onMove(button, targetX, touchY);
                button.callback.onSettled(button);
            } else {
                button.callback.onMove(button, (int) value, touchY);
            }
        }
    }
}
