/*
 * Handler, bound to the looper of the thread that creates the FloatButton, that runs the button's
 * delayed snap. Each message carries the side as a Boolean and starts a 200 ms slide of the icon's
 * translation.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;

final class SnapHandler extends Handler {
    FloatButton owner;

    SnapHandler(FloatButton floatButton) {
        owner = floatButton;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Integer halves of the icon size: a 270 px icon gives −135 for the left side and 135 for
        // the right.
        float dx = (Boolean) msg.obj ? -owner.iconSize / 2 : owner.iconSize / 2;
        // With a single target value, the animation runs from the icon's current translation to
        // dx.
        owner.snapAnimator = ObjectAnimator.ofFloat(owner.icon, "translationX", dx).setDuration(200);
        owner.snapAnimator.addListener(new SnapAnimatorListener(this));
        owner.snapAnimator.start();
    }
}
