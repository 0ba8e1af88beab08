/*
 * Each tick is applied 300 ms later through postDelayed on the send-code button, switching the
 * button between waiting and ready.
 */
package com.c3733.sdk.core.ui.bind;

import android.graphics.Color;

import com.c3733.sdk.core.state.CountdownListener;

/**
 * Bridges countdown ticks from the shared SmsCountdown to the owning PasswordResetView.
 */
final class ResetStateListener implements CountdownListener {

    private final PasswordResetView owner;

    ResetStateListener(PasswordResetView view) {
        owner = view;
    }

    @Override
    public final void onTick(final int second) {
        owner.sendCodeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At 0 the button turns orange, becomes clickable and shows the default label. Any
                // other value greys it out and disables it; 42, for example, shows "再次获取(42)".
                boolean done = second == 0;
                owner.sendCodeButton.setTextColor(done ? 0xFFFF6905 : Color.GRAY);
                owner.sendCodeButton.setClickable(done);
                owner.sendCodeButton.setText(done ? "获取验证码" : String.format("再次获取(%d)", second));
            }
        }, 300L);
    }
}
