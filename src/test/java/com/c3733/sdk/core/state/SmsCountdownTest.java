/*
 * Tests the SmsCountdown singleton on the paused main looper: start(n) reports n-1 down to 0, one
 * value per second, and then stops; stop() cancels the ticks still pending; and the login form
 * sets the listener while it shows and clears it when dismissed.
 */
package com.c3733.sdk.core.state;

import android.app.Dialog;
import android.os.Looper;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestBase;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmsCountdownTest extends SdkTestBase {

    /**
     * Moves the looper clock forward, running the delayed ticks due in that span with no real
     * waiting.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void ticksEverySecondDownToZeroAndStops() {
        final List<Integer> ticks = new ArrayList<>();
        SmsCountdown countdown = SmsCountdown.getInstance();
        countdown.setListener(new CountdownListener() {
            @Override
            public void onTick(int second) {
                ticks.add(second);
            }
        });
        countdown.start(3);
        // After one second the listener has heard 2, not 3: start itself reports nothing.
        wait(1);
        assertEquals(Arrays.asList(2), ticks);
        assertTrue(countdown.isCounting());
        // Five seconds is more than the two ticks left; counting ends at 0.
        wait(5);
        assertEquals(Arrays.asList(2, 1, 0), ticks);
        assertFalse(countdown.isCounting());

        countdown.start(3);
        // Stopping right after start cancels every scheduled tick, so the list stays at three
        // entries.
        countdown.stop();
        wait(5);
        assertEquals(3, ticks.size());
        assertFalse(countdown.isCounting());
    }

    @Test
    public void aFormHoldsTheListenerOnlyWhileAttached() throws Exception {
        // The listener field is read reflectively to see what the countdown would notify.
        Field listener = SmsCountdown.class.getDeclaredField("listener");
        listener.setAccessible(true);
        GameSDK.defaultSDK().showLogin();
        idle();
        Dialog login = showingDialog("进入游戏");
        assertNotNull(listener.get(SmsCountdown.getInstance()));
        login.dismiss();
        idle();
        // After dismiss the singleton no longer refers to the dismissed form.
        assertNull(listener.get(SmsCountdown.getInstance()));
    }
}
