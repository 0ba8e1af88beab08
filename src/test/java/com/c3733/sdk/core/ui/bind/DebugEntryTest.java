/*
 * Covers the hidden developer entries on the login logo. Ten taps within the time window open a
 * debug AlertDialog that edits the app server and the log switch. A long press starts
 * DebugActivity when the host package is the demo, and in another package only shows a toast.
 */
package com.c3733.sdk.core.ui.bind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestBase;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.DebugActivity;
import com.c3733.sdk.core.ui.login.LoginController;
import com.c3733.sdk.core.util.Logger;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DebugEntryTest extends SdkTestBase {

    /**
     * True only when the latest dialog is a showing AlertDialog containing the title, so an older
     * dialog doesn't count.
     */
    private static boolean debugDialogShown() {
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && findText(latestDialogView(), "调试设置") != null;
    }

    @Test
    public void tenQuickTapsOpenTheDebugDialogWhichEditsServerAndLogSwitch() throws Exception {
        // Starts with logging off so the checkbox's effect shows; Logger.enabled is static and
        // outlives the test, hence the reset at the end.
        Logger.enabled = false;
        GameSDK.defaultSDK().showLogin();
        idle();
        ImageView logo = find(dialogWith("进入游戏"), ImageView.class);
        for (int i = 0; i < 9; i++) {
            logo.performClick();
        }
        // Nine taps are one short.
        assertFalse(debugDialogShown());
        // the window counts from the first tap: after 5 s the series starts over
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        // After the gap this tap counts as the first of a new series, so the dialog stays closed.
        logo.performClick();
        assertFalse(debugDialogShown());
        // Nine more make ten within the window.
        for (int i = 0; i < 9; i++) {
            logo.performClick();
        }
        assertTrue(debugDialogShown());

        View dialog = latestDialogView();
        String server = AppConfig.getAppServer();
        // Appending "/" gives a value that differs from the current one, so the save can be seen.
        find(dialog, EditText.class).setText(server + "/");
        find(dialog, CheckBox.class).setChecked(true);
        confirmDialog();
        assertEquals(server + "/", AppConfig.getAppServer());
        assertTrue(AppConfig.isDebugShowLog());
        assertTrue(Logger.enabled);
        Logger.enabled = false;
    }

    @Test
    public void longPressOpensDebugActivityInTheDemoElseNamesTheNewSdk() {
        LoginController controller = new LoginController(game);
        find(new PhoneLoginView(controller, game), ImageView.class).performLongClick();
        // getNextStartedActivity consumes the intent the long press started.
        assertEquals(DebugActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // The wrapper changes only the package name and delegates everything else to the activity.
        Context host = new ContextWrapper(game) {
            @Override
            public String getPackageName() {
                return "com.example.othergame";
            }
        };
        find(new PhoneLoginView(controller, host), ImageView.class).performLongClick();
        assertEquals("已接入新版SDK", toast());
    }
}
