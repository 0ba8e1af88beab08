/*
 * Turns each tick of the shared SMS countdown into a CountdownTask, posted on the send-code button
 * after 300 ms.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.state.CountdownListener;

final class BindCountdownListener implements CountdownListener {

    final PhoneBindView owner;

    BindCountdownListener(PhoneBindView view) {
        owner = view;
    }

    @Override
    public final void onTick(int time) {
        owner.sendCodeButton.postDelayed(new CountdownTask(this, time), 300L);
    }

}
