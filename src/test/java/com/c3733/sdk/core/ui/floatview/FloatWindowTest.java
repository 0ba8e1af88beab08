/*
 * Tests the floating ball and the tool button that GameSDK adds as window views after login, using
 * FloatWindow's package-visible fields and the view list of Robolectric's window manager. Touches
 * are synthesized MotionEvents sent to the ball's inner view. Time is moved on by idling the main
 * looper for a given number of milliseconds, so snap animations, half-hide delays and the 2 s
 * screen-toggle guard all run on the test's clock. AppConfig holds the tip flag, the hide-menu
 * flag and the saved positions, and several tests set these before start().
 */
package com.c3733.sdk.core.ui.floatview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestBase;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.ui.floatview.view.FloatCloseZone;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatWindowTest extends SdkTestBase {

    /**
     * Fetched by reflection in start() and read by every touch helper, so start() has to run
     * first.
     */
    private FloatWindow w;
    /**
     * Side of the ball in pixels; every expected coordinate is derived from it.
     */
    private int size;

    @Test
    public void ballShowsDragsSnapsHidesAndComesBack() throws Exception {
        start();
        int width = w.screenWidth;
        assertTrue(added(w.ballView));
        assertEquals("申请返利", w.tipView.getText().toString());
        assertTrue(added(w.tipView));
        // the first tap drops the tip for good and opens the panel (taps count 500 ms apart, and
        // Robolectric's clock starts at 100 ms)
        later(1000);
        View tip = w.tipView;
        touch(MotionEvent.ACTION_DOWN, 10, 200);
        touch(MotionEvent.ACTION_UP, 10, 200);
        assertNull(w.tipView);
        assertFalse(added(tip));
        assertFalse(AppConfig.isShowFloatTip());
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.c3733.sdk.core.ui.floatview.panel.FloatMenu);
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        // drag: the close zone shows, the ball follows, the release snaps to the nearest edge
        touch(MotionEvent.ACTION_DOWN, size / 2, w.ballParams.y + size / 2);
        // The ball is centred under the finger, so a finger at (200, 150) puts its top-left corner
        // at (200 - size/2, 150 - size/2).
        drag(200, 150, false);
        assertEquals(200 - size / 2, w.ballParams.x);
        assertEquals(150 - size / 2, w.ballParams.y);
        assertTrue(zoneShown());
        // On this screen, 200 lies past the middle, so after 400 ms the release has snapped the
        // ball to x = width - size and that position has been saved.
        up(200, 150);
        later(400);
        assertEquals(width - size, w.ballParams.x);
        assertArrayEquals(new int[]{width - size, 150 - size / 2}, AppConfig.getPosition());
        assertFalse(zoneShown());
        // One second after the snap the ball is still fully shown. By 2.5 s it is half hidden,
        // shifted by size/2 toward the right edge it sits on.
        later(1000);
        assertEquals(0f, container().getTranslationX(), 0f);
        later(1500);
        assertEquals(size / 2f, container().getTranslationX(), 0f);

        // released over the close zone: the hide menu, then hidden 400 ms after "隐藏"
        hideByDrag();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        ((CheckBox) find(menu.getWindow().getDecorView(), CheckBox.class)).setChecked(true);
        confirmDialog();
        assertTrue(added(w.ballView));
        // The ball stays added until the 400 ms delay after the confirmation has passed.
        later(400);
        assertFalse(added(w.ballView));

        // screen off brings it back once the 2 s after the hide are over
        later(2000);
        screen(Intent.ACTION_SCREEN_OFF);
        assertTrue(added(w.ballView));

        // "不再提示": the next hide asks nothing
        later(2000);
        hideByDrag();
        // The latest dialog is still the old, closed menu, which proves no new menu was shown.
        assertTrue(ShadowDialog.getLatestDialog() == menu && !menu.isShowing());
        later(400);
        assertFalse(added(w.ballView));

        // broadcasts
        later(2000);
        screen(Intent.ACTION_SCREEN_ON);
        assertTrue(added(w.ballView));
        // The hide broadcast is sent through LightBroadcastManager and needs an idle before the
        // receiver has run; the tool-state broadcast then hides the edge view that showToolFloat
        // revealed.
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.hide_float"));
        idle();
        assertFalse(added(w.ballView));
        FloatWindow.showToolFloat();
        idle();
        assertEquals(View.VISIBLE, w.edgeView.getVisibility());
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.tool.state"));
        idle();
        assertEquals(View.GONE, w.edgeView.getVisibility());

        // logout takes it all away
        later(2000);
        screen(Intent.ACTION_SCREEN_OFF);
        View ball = w.ballView;
        View edge = w.edgeView;
        GameSDK.defaultSDK().logout();
        idle();
        assertFalse(added(ball));
        assertFalse(added(edge));
        // Logout removes both windows and clears GameSDK's floatWindow field, so window() now
        // returns null.
        assertNull(window());
    }

    @Test
    public void speedToolLoadsTheNativeLibraryAndSetsTheLevel() throws Exception {
        start();
        assertTrue(added(w.edgeView));
        // A DOWN followed by an UP on the edge view counts as a tap and opens the tools dialog.
        w.edgeView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 100));
        w.edgeView.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 100));
        idle();
        AlertDialog tools = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findText(tools.getWindow().getDecorView(), "游戏加速"));
        // Item index 3 selects level 3, which is written as text to files/cc/speed.level under the
        // app's files directory.
        shadowOf(tools).clickOnItem(3);
        idle();
        assertEquals("已切换：3 档", toast());
        File level = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cc/speed.level");
        assertEquals("3", new String(Files.readAllBytes(level.toPath())).trim());
    }

    @Test
    public void speedToolNeedsTheSwitchAndTheConfig() throws Exception {
        try {
            // With tool state "0" the edge view is never added. With speedup disabled in the
            // config it is not even created. The finally block restores both server values that
            // the other tests rely on.
            server.toolState = "0";
            GameSDK.defaultSDK().init(game, game);
            waitFor(() -> "0".equals(AppConfig.getInstance().state));
            start();
            assertFalse(views().contains(w.edgeView));
            GameSDK.defaultSDK().logout();
            // the SMS button counts 60 s down before the next login can send a code
            later(60000);
            server.toolState = "1";
            server.enableSpeedup = false;
            GameSDK.defaultSDK().init(game, game);
            waitFor(() -> !AppConfig.getInstance().speedupEnabled);
            start();
            assertNull(w.edgeView);
        } finally {
            server.toolState = "1";
            server.enableSpeedup = true;
        }
    }

    @Test
    public void showClampsTheSavedPositionAndTheTipKeepsBesideTheBall() throws Exception {
        // A saved position far off screen is clamped so that the whole ball stays visible: x =
        // width - size and y = height - size.
        AppConfig.setPosition(5000, 5000);
        start();
        int width = w.screenWidth;
        int height = ViewUtils.getScreenHeight();
        assertEquals(width - size, w.ballParams.x);
        assertEquals(height - size, w.ballParams.y);
        // right half: the tip sits left of the ball, a tenth of the ball apart
        WindowManager.LayoutParams tip = (WindowManager.LayoutParams) w.tipView.getLayoutParams();
        // Worked example: with the ball at width - size, the tip's right edge ends 0.1·size before
        // the ball, so tip.x = width - size - tip.width - 0.1·size, and tip.y = ball y + dp(25).
        assertEquals((int) (width - size - tip.width - size * 0.1F), tip.x);
        assertEquals(height - size + ViewUtils.dp(25), tip.y);
        // dragged to the left half it moves to the ball's right; no close zone while it shows
        touch(MotionEvent.ACTION_DOWN, width - 10, height - 10);
        drag(60, 100, false);
        // The finger at (60, 100) puts the ball at (60 - size/2, 100 - size/2); the tip then sits
        // at ball x + 1.1·size and ball y + size/3.6.
        assertEquals((int) (60 - size / 2 + size * 1.1F), tip.x);
        assertEquals((int) (100 - size / 2 + size / 3.6F), tip.y);
        assertFalse(zoneShown());
        up(60, 100);
        // 60 lies in the left half, so after 3 s the ball has snapped to x = 0.
        later(3000);
        assertEquals(0, w.ballParams.x);
        // no half-hide while the tip shows
        assertEquals(0f, container().getTranslationX(), 0f);
    }

    @Test
    public void releaseSnapsToTheNearerEdgeAndHalfHidesOnThatSide() throws Exception {
        // With the tip turned off, nothing blocks the half-hide after a release.
        AppConfig.setShowFloatTip(false);
        start();
        int mid = w.screenWidth / 2;
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // A release at exactly half the width counts as the left side: the ball snaps to 0 and
        // shifts by -size/2. One pixel further, at mid + 1, it goes right and shifts by +size/2.
        drag(mid, 200, true);
        later(2300);
        assertEquals(0, w.ballParams.x);
        assertEquals(-size / 2f, container().getTranslationX(), 0f);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        drag(mid + 1, 200, true);
        later(2300);
        assertEquals(w.screenWidth - size, w.ballParams.x);
        assertEquals(size / 2f, container().getTranslationX(), 0f);
        // the tool button snaps and half-hides the same way
        View edge = w.edgeView;
        // The edge view gets the events directly, not through an inner child as the ball does; it
        // uses the same size as the ball.
        edge.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        edge.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, mid + 1, 460));
        edge.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, mid + 1, 460));
        edge.dispatchTouchEvent(event(MotionEvent.ACTION_UP, mid + 1, 460));
        later(1300);
        WindowManager.LayoutParams edgeParams = (WindowManager.LayoutParams) edge.getLayoutParams();
        assertEquals(w.screenWidth - size, edgeParams.x);
        // The tool position is saved as its top-left corner: (width - size, 460 - size/2).
        assertArrayEquals(new int[]{w.screenWidth - size, 460 - size / 2}, AppConfig.getToolPosition());
        assertEquals(size / 2f, ((ViewGroup) edge).getChildAt(0).getTranslationX(), 0f);
        // turned to landscape both keep to the right edge, and y is kept above the bottom
        RuntimeEnvironment.setQualifiers("+land");
        w.ballView.dispatchConfigurationChanged(game.getResources().getConfiguration());
        assertEquals(ViewUtils.getScreenWidth() - size, w.ballParams.x);
        assertEquals(200 - size / 2, w.ballParams.y);
        assertEquals(ViewUtils.getScreenWidth() - size, edgeParams.x);
        assertEquals(ViewUtils.getScreenHeight() - size, edgeParams.y);
    }

    @Test
    public void screenTogglesActOnlyAfterAHideAndTwoSecondsApart() throws Exception {
        AppConfig.setShowFloatTip(false);
        AppConfig.setShowHideFloatTip(false);
        start();
        // Before any hide, screen-off leaves the shown ball alone.
        screen(Intent.ACTION_SCREEN_OFF);
        assertTrue(added(w.ballView));
        hideByDrag();
        // lastToggleTime uses the elapsedRealtime clock, because at() measures against
        // SystemClock.elapsedRealtime().
        long hidden = w.lastToggleTime;
        // At 1999 ms after the hide, the screen-off is ignored. At exactly 2000 ms it brings the
        // ball back.
        at(hidden + 1999);
        screen(Intent.ACTION_SCREEN_OFF);
        assertFalse(added(w.ballView));
        at(hidden + 2000);
        screen(Intent.ACTION_SCREEN_OFF);
        assertTrue(added(w.ballView));
        at(hidden + 3999);
        // Another 1999 ms later, screen-on does not take the ball away.
        screen(Intent.ACTION_SCREEN_ON);
        assertTrue(added(w.ballView));
        // shown again after hide(), the window still answers the screen
        w.hide();
        w.show();
        hideByDrag();
        // 2400 ms covers the 400 ms removal plus the 2 s guard, so the next screen-off can act.
        later(2400);
        assertFalse(added(w.ballView));
        screen(Intent.ACTION_SCREEN_OFF);
        assertTrue(added(w.ballView));
    }

    /**
     * Logs in, fetches the FloatWindow and records the ball size; every test calls this before
     * touching anything.
     */
    private void start() throws Exception {
        login();
        w = window();
        size = w.ballView.getSize();
    }

    /**
     * Grabs the ball at its centre column and drags it to 5 px above the bottom of the screen,
     * then releases.
     */
    private void hideByDrag() {
        int x = w.ballParams.x + size / 2;
        touch(MotionEvent.ACTION_DOWN, x, 100);
        drag(x, ViewUtils.getScreenHeight() - 5, true);
    }

    /**
     * Sends two MOVE events at the target point, then optionally the UP and an idle.
     */
    private void drag(int x, int y, boolean release) {
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_MOVE, x, y);
        if (release) {
            up(x, y);
        }
    }

    private void up(int x, int y) {
        touch(MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /**
     * Touches go to the ball's child with id 65537, not to the ball view itself.
     */
    private void touch(int action, int x, int y) {
        w.ballView.findViewById(65537).dispatchTouchEvent(event(action, x, y));
    }

    /**
     * Uses a down time of 0, the current uptime as the event time and no meta state.
     */
    private static MotionEvent event(int action, int x, int y) {
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /**
     * The ball's first child is the view whose translationX carries the half-hide.
     */
    private View container() {
        return ((ViewGroup) w.ballView).getChildAt(0);
    }

    /**
     * Advances Robolectric's clock by ms and runs every main-looper task that falls due.
     */
    private static void later(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Moves the clock to an absolute elapsedRealtime value by idling for the difference.
     */
    private static void at(long time) {
        later(time - SystemClock.elapsedRealtime());
    }

    /**
     * Sends a system broadcast through the application, then idles so the receiver has run before
     * any assertion.
     */
    private static void screen(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        idle();
    }

    /**
     * Lists the views currently added through the game activity's window manager.
     */
    private List<View> views() {
        ShadowWindowManagerImpl shadow = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        return shadow.getViews();
    }

    private boolean zoneShown() {
        for (View view : views()) {
            if (view instanceof FloatCloseZone) {
                return true;
            }
        }
        return false;
    }

    private boolean added(View view) {
        return views().contains(view);
    }

    /**
     * Reads GameSDK's private floatWindow field by reflection; it is null when no window exists.
     */
    private static FloatWindow window() throws Exception {
        Field field = GameSDK.class.getDeclaredField("floatWindow");
        field.setAccessible(true);
        return (FloatWindow) field.get(GameSDK.defaultSDK());
    }
}
