/*
 * Clears FloatButton's snapAnimator when the slide started by SnapHandler ends, reaching the
 * button through the handler's owner field; the other callbacks do nothing.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.animation.Animator;

final class SnapAnimatorListener implements Animator.AnimatorListener {
    private final SnapHandler snapHandler;

    SnapAnimatorListener(SnapHandler handler) {
        snapHandler = handler;
    }

    public final void onAnimationStart(Animator animation) {
    }

    /**
     * Animator.cancel also calls onAnimationEnd, so a slide cancelled by a touch clears the field
     * too.
     */
    public final void onAnimationEnd(Animator animation) {
        snapHandler.owner.snapAnimator = null;
    }

    public final void onAnimationCancel(Animator animation) {
    }

    public final void onAnimationRepeat(Animator animation) {
    }
}
