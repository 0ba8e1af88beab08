package com.c3733.sdk.core.ui.bind;

/**
 * Bridges countdown ticks from the shared SmsCountdown to the owning PhoneBindView.
 */
final class CountdownListener implements com.c3733.sdk.core.state.CountdownListener {

    final PhoneBindView owner;

    CountdownListener(PhoneBindView view) {
        owner = view;
    }

    @Override
    public final void onTick(int time) {
        // Posts through the button so the update runs on its UI thread, 300 ms later.
        owner.sendCodeButton.postDelayed(new CountdownTask(this, time), 300L);
    }

}
