/*
 * Clears FloatIconView's snapAnimator when a snap animation ends, so snapToEdge can start a new
 * one; the other callbacks do nothing.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.animation.Animator;

final class SnapEndListener implements Animator.AnimatorListener {
    private FloatIconView owner;

    SnapEndListener(FloatIconView floatIconView) {
        owner = floatIconView;
    }

    /**
     * Also runs after a cancel, because Animator.cancel calls onAnimationEnd.
     */
    public final void onAnimationEnd(Animator animation) {
        owner.snapAnimator = null;
    }

    public final void onAnimationStart(Animator animation) {
    }

    public final void onAnimationCancel(Animator animation) {
    }

    public final void onAnimationRepeat(Animator animation) {
    }
}
