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
        float[] values = new float[1];
        values[0] = ((Boolean) msg.obj).booleanValue() ? (float) (-owner.iconSize / 2) : (float) (owner.iconSize / 2);
        owner.snapAnimator = ObjectAnimator.ofFloat(owner.icon, "translationX", values).setDuration(200);
        owner.snapAnimator.addListener(new SnapAnimatorListener(this));
        owner.snapAnimator.start();
    }
}
