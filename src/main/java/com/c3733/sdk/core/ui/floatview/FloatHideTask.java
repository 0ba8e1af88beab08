/*
 * Removes the ball view from its window, but only if it is still hidden when this task runs.
 */
package com.c3733.sdk.core.ui.floatview;

/**
 * 用户隐藏悬浮球后，延迟从窗口移除它
 */
final class FloatHideTask implements Runnable {

    private final FloatWindow owner;

    FloatHideTask(FloatWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The shown check skips removal if the ball came back before the delay ended; errors from
        // the removal are ignored.
        if (owner.windowManager != null && owner.ballView != null && !owner.shown) {
            try {
                owner.windowManager.removeView(owner.ballView);
            } catch (Exception ignored) {
            }
        }
    }
}
