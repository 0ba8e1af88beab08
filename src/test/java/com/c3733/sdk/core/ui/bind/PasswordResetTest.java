/*
 * Logs a phone in by SMS, logs out, resets its password through the reset form and enters again
 * from the phone card, after first checking that the form reports a missing phone, code and
 * password in turn.
 */
package com.c3733.sdk.core.ui.bind;

import android.os.Looper;
import android.view.View;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestBase;
import com.c3733.sdk.core.model.UserInfo;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PasswordResetTest extends SdkTestBase {

    @Test
    public void resetByCodeThenTheNewPasswordLogsIn() throws Exception {
        // login() returns the phone, so the reset targets an account the server knows.
        String phone = login();
        GameSDK.defaultSDK().logout();
        // the login's code countdown runs out first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        GameSDK.defaultSDK().showLogin();
        idle();
        click(dialogWith("进入游戏"), "忘记密码?");
        View form = dialogWith("重置密码");

        // phone, code and password are checked in that order
        click(form, "重置密码");
        assertEquals("请输入手机号码", toast());
        type(form, 0, phone);
        click(form, "重置密码");
        assertEquals("短信验证码", toast());
        type(form, 1, "123456");
        // These toasts appear without waiting, so any filled code passes this check and the
        // password is the next field reported.
        click(form, "重置密码");
        assertEquals("密码不能为空", toast());

        click(form, "获取验证码");
        // The reset code is kept under type "4", apart from the login codes.
        waitFor(() -> server.smsCode(phone, "4") != null);
        type(form, 1, server.smsCode(phone, "4"));
        type(form, 2, "newpass1");
        click(form, "重置密码");
        // A successful reset returns to the phone card with no user logged in.
        waitFor(() -> dialogWith("手机登录") != null);
        assertNull(UserInfo.getInstance());
        click(dialogWith("手机登录"), "进入游戏");
        enterDirectly();
        // The account that comes in is the one the password was reset for.
        assertEquals(phone, UserInfo.getInstance().phone);
    }
}
