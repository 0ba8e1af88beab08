/*
 * Drives the phone login card with Robolectric: the card is opened through showLogin, its two text
 * fields are typed into by index (0 for the phone, 1 for the code), and buttons are clicked by
 * their label. Results are read from the toast, the game's status text and AppConfig's remembered
 * phone. SmsCountdown is a shared singleton, so a test that starts the countdown stops it before
 * it opens another card.
 */
package com.c3733.sdk.core.ui.bind;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestBase;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.state.SmsCountdown;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneLoginTest extends SdkTestBase {

    /**
     * Shows the login dialog, runs the main looper so it is laid out, and returns the dialog view
     * holding the "进入游戏" button; after a login, field 0 of a card opened this way is prefilled
     * with the remembered phone.
     */
    private View openCard() {
        GameSDK.defaultSDK().showLogin();
        idle();
        return dialogWith("进入游戏");
    }

    @Test
    public void smsLoginGivesTheGameTheUserAndRemembersThePhone() throws Exception {
        String phone = login();
        assertEquals("登录成功：" + UserInfo.getInstance().userId, gameStatus());
        assertEquals(phone, AppConfig.getLoginPhone());
        assertEquals(phone, findAll(openCard(), EditText.class).get(0).getText().toString());
    }

    @Test
    public void eachMissingOrWrongInputShowsItsMessage() throws Exception {
        View card = openCard();
        click(card, "进入游戏");
        assertEquals("请输入手机号码", toast());
        // "138" is too short to be a phone number, so it gets the same prompt as an empty field.
        type(card, 0, "138");
        click(card, "进入游戏");
        assertEquals("请输入手机号码", toast());
        String phone = newPhone();
        type(card, 0, phone);
        click(card, "进入游戏");
        assertEquals("请输入验证码", toast());
        type(card, 1, "000000");
        click(card, "进入游戏");
        // No code has been requested for this phone yet, and the answer comes back asynchronously,
        // so the test waits instead of asserting at once.
        waitFor(() -> "请先获取验证码".equals(toast()));
        click(card, "获取验证码");
        // the reply to the send, not only the stand-in's record, comes before the wrong code
        waitFor(() -> "验证码已发送".equals(toast()));
        // Chooses whichever of 000000 and 111111 differs from the code the server recorded for
        // this phone under type "3", so the entered code is wrong in every run.
        type(card, 1, server.smsCode(phone, "3").equals("000000") ? "111111" : "000000");
        click(card, "进入游戏");
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals(null, UserInfo.getInstance());
    }

    @Test
    public void theCodeButtonCountsDownAndIsRestoredWhenSendingFails() throws Exception {
        View card = openCard();
        type(card, 0, newPhone());
        click(card, "获取验证码");
        assertTrue(SmsCountdown.getInstance().isCounting());
        // 1300 ms of looper time moves the 60 s countdown one tick, from 60 to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals("再次获取(59)", ((PhoneLoginView) find(card, PhoneLoginView.class)).sendCodeButton.getText().toString());
        // Stops the shared countdown so the next card's button starts from "获取验证码" again.
        SmsCountdown.getInstance().stop();

        PhoneLoginView view = find(openCard(), PhoneLoginView.class);
        // This number is accepted locally: the button shows 60 before the reply arrives. The
        // server then rejects its format, which must restore the label, make the button clickable
        // and end the countdown.
        type(view, 0, "23800000000");
        view.sendCodeButton.performClick();
        assertEquals("再次获取(60)", view.sendCodeButton.getText().toString());
        waitFor(() -> "手机号码格式不正确".equals(toast()));
        assertEquals("获取验证码", view.sendCodeButton.getText().toString());
        assertTrue(view.sendCodeButton.isClickable());
        assertFalse(SmsCountdown.getInstance().isCounting());
    }
}
