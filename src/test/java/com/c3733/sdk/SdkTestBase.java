/*
 * Boots the demo GameActivity for each Robolectric test, pointed at a PlatformServer on a local
 * port, and gives subclasses helpers that drive the SDK the way a player would. startGame resets
 * the SDK's static and singleton state before each launch, so a test never sees the previous
 * test's user, receivers or countdown, and endGame logs out afterwards. The view helpers find
 * views by type or exact text inside dialogs and windows, click or type into them, and then idle
 * the main looper so posted work runs. waitFor polls the looper until replies from the server have
 * been handled. login, enterDirectly, openPanel and panelPage build on each other to reach deeper
 * screens.
 */
package com.c3733.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.demo.GameActivity;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.SessionState;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.state.SmsCountdown;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import stub.PlatformServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game against the stand-in server, as a player would, and offers view lookups.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Static, so one server serves every test in the JVM; it is created and started only while the
     * field is still null.
     */
    protected static PlatformServer server;
    /**
     * Seeded from the clock so separate runs start at different numbers: if currentTimeMillis() %
     * 100000000 is 42, the seed is 13800000042 and the first newPhone returns 13800000043.
     */
    private static final AtomicLong phones = new AtomicLong(13800000000L + System.currentTimeMillis() % 100000000L);

    /**
     * Set by startGame; gameStatus reads the first TextView of its content layout.
     */
    protected GameActivity game;

    @Before
    public void startGame() throws Exception {
        // Only the first test starts the server; later tests reuse it and its port.
        if (server == null) {
            server = new PlatformServer(0);
            server.start();
        }
        // Robolectric gives every test a new application; static state of the SDK follows it.
        Field context = AppConfig.class.getDeclaredField("context");
        context.setAccessible(true);
        // Writes the static field by name, so renaming it in AppConfig makes every test fail here
        // with NoSuchFieldException.
        context.set(null, RuntimeEnvironment.getApplication());
        // Empties both lists in the broadcast manager singleton, so receivers registered by the
        // previous test's activity get none of this test's broadcasts.
        for (String name : new String[]{"receivers", "filters"}) {
            Field list = LightBroadcastManager.class.getDeclaredField(name);
            list.setAccessible(true);
            ((List<?>) list.get(LightBroadcastManager.getInstance())).clear();
        }
        // No current user, a reset shared session and a stopped countdown, so nothing from the
        // previous test can tick or log in here.
        UserInfo.setInstance(null);
        SessionState.getShared().reset();
        SmsCountdown.getInstance().stop();
        // The extra carries the server's base URL, which points the demo at the local server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra(GameActivity.EXTRA_APP_SERVER, "http://127.0.0.1:" + server.getPort());
        // setup() takes the activity through create, start and resume and makes it visible.
        game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // Init completes asynchronously; the status text prefix marks its success.
        waitFor(() -> gameStatus().startsWith("初始化成功"));
    }

    @After
    public void endGame() {
        // Logs out and runs whatever the logout posts, so the next test's activity starts with no
        // user.
        GameSDK.defaultSDK().logout();
        idle();
    }

    /**
     * Each call returns the next number, so tests in one run never reuse a phone the server has
     * already seen.
     */
    protected static String newPhone() {
        return String.valueOf(phones.incrementAndGet());
    }

    /**
     * Runs every task already due on the paused main looper without moving its clock; delayed work
     * needs idleFor.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while replies arrive from the server. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The ten-second limit uses wall-clock time, not the looper clock, since the server
        // replies in real time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            // Checked only after the condition, so a condition that holds is accepted even past
            // the deadline; otherwise the test fails with this message.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    protected String gameStatus() {
        // Depends on the demo layout: content frame, then its first child group, then that group's
        // first TextView.
        ViewGroup layout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) layout.getChildAt(0)).getText().toString();
    }

    protected static String toast() {
        // String.valueOf turns "no toast yet" into the text "null", so callers can call equals on
        // the result without a null check.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected static View latestDialogView() {
        // The latest dialog created, which may already be dismissed; with no dialog at all this
        // throws NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** The showing dialog that has a view with this text, or null. */
    protected static Dialog showingDialog(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from newest to oldest, so when several showing dialogs contain the text the
        // topmost one wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && findText(dialogs.get(i).getWindow().getDecorView(), text) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    protected static View dialogWith(String text) {
        Dialog dialog = showingDialog(text);
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    /**
     * Works only when the latest dialog is an AlertDialog; any other dialog gives
     * ClassCastException.
     */
    protected static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    protected static void confirmDialog() {
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Depth-first and parent before children in index order, so index 0 is the first match in
     * layout order; type relies on this.
     */
    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    public static <T extends View> T find(View root, Class<T> type) {
        List<T> found = findAll(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    public static TextView findText(View root, String text) {
        for (TextView view : findAll(root, TextView.class)) {
            // Whole-text match only, so labels must be written exactly, trailing spaces included.
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** Clicks the view showing the text, or the nearest parent that listens for clicks. */
    protected static void click(View root, String text) {
        View view = findText(root, text);
        // The text often sits in a plain TextView inside a clickable row, so the walk climbs to
        // the first ancestor with a listener; with no match for the text, view is null and this
        // throws.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    protected static void type(View root, int index, String text) {
        // The index counts EditTexts in findAll order.
        findAll(root, EditText.class).get(index).setText(text);
    }

    /** Logs a new player in by SMS through the login card, straight in with the main account. */
    protected String login() throws Exception {
        String phone = newPhone();
        GameSDK.defaultSDK().showLogin();
        idle();
        View card = latestDialogView();
        type(card, 0, phone);
        click(card, "获取验证码");
        // The code is read from the server's record for this phone under type "3" once the request
        // has reached it.
        waitFor(() -> server.smsCode(phone, "3") != null);
        type(card, 1, server.smsCode(phone, "3"));
        click(card, "进入游戏");
        enterDirectly();
        return phone;
    }

    /** On the login choice, goes in with the main account and confirms the warning. */
    protected void enterDirectly() throws Exception {
        waitFor(() -> dialogWith("使用小号登录") != null);
        // The label ends in a space, which findText needs; confirmDialog then accepts the warning
        // that follows.
        click(dialogWith("使用小号登录"), "（不建议）直接登录游戏 ");
        confirmDialog();
        waitFor(() -> gameStatus().startsWith("登录成功"));
    }

    /** Logs in, taps the floating ball and returns the float panel once its account data arrived. */
    protected Dialog openPanel() throws Exception {
        login();
        // the ball takes one tap per 500 ms of uptime, which starts near 0 here
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The floating ball is a window added through the window manager, not a dialog, so it is
        // looked for among the shadow's views.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (view.findViewById(65537) != null) {
                view.findViewById(65537).performClick();
            }
        }
        // The panel is whatever dialog the tap created; the wait holds until its account data has
        // been filled in.
        Dialog panel = ShadowDialog.getLatestDialog();
        waitFor(() -> findText(panel.getWindow().getDecorView(), "QQ群：123456789") != null);
        return panel;
    }

    /** Taps the panel's menu entry and returns the page it opened. */
    protected static View panelPage(Dialog panel, String title) {
        ListView home = find(panel.getWindow().getDecorView(), ListView.class);
        // The position comes from the row that contains the title text; performItemClick gets a
        // null view and that row's item id.
        int position = home.getPositionForView(findText(home, title));
        home.performItemClick(null, position, home.getItemIdAtPosition(position));
        idle();
        ViewGroup pages = (ViewGroup) home.getParent();
        // The opened page is taken to be the last child of the menu's parent.
        return pages.getChildAt(pages.getChildCount() - 1);
    }
}
