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
        // A tick of 0 puts the button back to its idle look and label. Any other value shows the
        // seconds left, for example 42 → "再次获取(42)".
        if (second == 0) {
            owner.owner.getCodeButton.setTextColor(0xffff6905);
            owner.owner.getCodeButton.setClickable(true);
            owner.owner.getCodeButton.setText("获取验证码");
        } else {
            owner.owner.getCodeButton.setTextColor(Color.GRAY);
            owner.owner.getCodeButton.setClickable(false);
            owner.owner.getCodeButton.setText(String.format("再次获取(%d)", second));
        }
    }

}
