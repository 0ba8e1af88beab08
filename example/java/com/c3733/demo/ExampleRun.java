package com.c3733.demo;

import android.app.Activity;
import android.content.Intent;

import com.c3733.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the example game under Robolectric against the stand-in server: init, SMS login, a
 * purchase that the player cancels, logout. What the SDK hands the game is printed as "[game]".
 * Run: mvn test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
public class ExampleRun extends SdkTestBase {

    @Test
    public void play() throws Exception {
        login();
        click(game.getWindow().getDecorView(), "购买 6 元礼包");
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent payment = shadowOf(game).getNextStartedActivity();
        Activity cashier = Robolectric.buildActivity(Class.forName(payment.getComponent().getClassName())
                .asSubclass(Activity.class), payment).setup().get();
        click(cashier.getWindow().getDecorView(), "取消支付");
        click(game.getWindow().getDecorView(), "注销");
    }
}
