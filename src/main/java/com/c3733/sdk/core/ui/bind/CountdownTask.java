/*
 * Applies one countdown tick to the send-code button of the listener's owner view.
 */
package com.c3733.sdk.core.ui.bind;

import android.graphics.Color;

final class CountdownTask implements Runnable {

    private BindCountdownListener owner;
    private final int seconds;

    CountdownTask(BindCountdownListener listener, int time) {
        owner = listener;
        seconds = time;
    }

    @Override
    public final void run() {
        // Zero ends the countdown and restores the orange, clickable default label. Any other
        // value shows a gray, unclickable label with the seconds left; for example, 42 gives
        // 再次获取(42).
        if (seconds == 0) {
            owner.owner.sendCodeButton.setTextColor(0xFFFF6905);
            owner.owner.sendCodeButton.setClickable(true);
            owner.owner.sendCodeButton.setText("获取验证码");
        } else {
            owner.owner.sendCodeButton.setTextColor(Color.GRAY);
            owner.owner.sendCodeButton.setClickable(false);
            owner.owner.sendCodeButton.setText(String.format("再次获取(%d)", seconds));
        }
    }
}
