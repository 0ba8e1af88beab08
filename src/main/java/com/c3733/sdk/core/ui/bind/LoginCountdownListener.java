/*
 * Passes each countdown tick to the phone login view by posting a CountdownRunnable on its
 * send-code button 300 ms later.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.state.CountdownListener;

final class LoginCountdownListener implements CountdownListener {

    final PhoneLoginView owner;

    LoginCountdownListener(PhoneLoginView owner) {
        this.owner = owner;
    }

    @Override
    public final void onTick(int second) {
        owner.sendCodeButton.postDelayed(new CountdownRunnable(this, second), 300L);
    }

}
