/*
 * Counts rapid taps on the card logo and may open a DebugDialog.
 */
package com.c3733.sdk.core.ui.bind;

import android.os.SystemClock;
import android.view.View;

import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.debug.dialog.DebugDialog;

final class LogoClickListener implements View.OnClickListener {

    private BaseCardView owner;

    LogoClickListener(BaseCardView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The 5000 ms window is measured from the first tap of a series, because lastClickTime
        // changes only when a new series starts. From the tenth tap within the window on, each tap
        // opens a dialog.
        if (now - owner.lastClickTime > 5000) {
            owner.lastClickTime = now;
            owner.clickCount = 1;
        } else {
            owner.clickCount++;
            if (owner.clickCount >= 10 && !Logger.enabled)
                new DebugDialog(owner.getContext()).open();
        }
    }

}
