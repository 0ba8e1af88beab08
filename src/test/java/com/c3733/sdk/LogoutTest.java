/*
 * A Robolectric test that logs out twice: first through the payment screen's bridge, then through
 * the game's "注销" button. After each logout it checks that the session is cleared, the float ball
 * is gone and the status reads "已注销". A receiver registered on LightBroadcastManager counts
 * "action.logout" broadcasts along the way.
 */
package com.c3733.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SessionState;
import com.c3733.sdk.core.state.SmsCountdown;
import com.c3733.sdk.core.ui.floatview.view.FloatIconView;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static com.c3733.sdk.core.ui.pay.PaymentActivityTest.box;
import static com.c3733.sdk.core.ui.pay.PaymentActivityTest.openPayment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LogoutTest extends SdkTestBase {

    /**
     * Incremented by the test receiver; reset before the second logout so that logout is counted
     * on its own.
     */
    private int broadcasts;

    private boolean ballShown() {
        // The float ball is added as a window view, so the shadow's list of views is searched for
        // a FloatIconView.
        ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (find(view, FloatIconView.class) != null) {
                return true;
            }
        }
        return false;
    }

    private void assertLoggedOut() {
        assertNull(CoreApi.getUserInfo());
        assertNull(SessionState.getShared().token);
        assertFalse(ballShown());
        assertEquals("已注销", gameStatus());
    }

    @Test
    public void logoutFromTheBridgeAndFromTheGame() throws Exception {
        LightBroadcastManager.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter("action.logout"));
        login();
        assertTrue(ballShown());
        assertNotNull(SessionState.getShared().token);
        PaymentActivity pay = openPayment(game).get();
        box(pay.getWindow().getDecorView()).logout();
        // Runs the work posted to the main looper, including delivery of the broadcast.
        idle();
        assertLoggedOut();
        // Logging out from the payment screen also finishes that screen.
        assertTrue(pay.isFinishing());
        assertTrue(broadcasts > 0);

        // Stops the SMS countdown singleton before logging in a second time.
        SmsCountdown.getInstance().stop();
        login();
        broadcasts = 0;
        click(game.getWindow().getDecorView(), "注销");
        assertLoggedOut();
        // The game's logout must send exactly one broadcast.
        assertEquals(1, broadcasts);
    }
}
