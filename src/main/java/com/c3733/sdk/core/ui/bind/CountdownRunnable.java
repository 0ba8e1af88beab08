/*
 * Redraws the phone login view's send-code button for one countdown tick: at zero it restores the
 * orange, clickable "获取验证码" state; otherwise it greys the button out and shows the seconds left.
 */
package com.c3733.sdk.core.ui.bind;

import android.graphics.Color;

final class CountdownRunnable implements Runnable {

    private LoginCountdownListener owner;
    private final int second;

    CountdownRunnable(LoginCountdownListener owner, int second) {
        this.owner = owner;
        this.second = second;
    }

    @Override
    public final void run() {
        // Only zero re-enables the button; e.g. second 5 shows 再次获取(5) and stays unclickable.
        if (second == 0) {
            owner.owner.sendCodeButton.setTextColor(0xffff6905);
            owner.owner.sendCodeButton.setClickable(true);
            owner.owner.sendCodeButton.setText("获取验证码");
        } else {
            owner.owner.sendCodeButton.setTextColor(Color.GRAY);
            owner.owner.sendCodeButton.setClickable(false);
            owner.owner.sendCodeButton.setText(String.format("再次获取(%d)", second));
        }
    }

}
