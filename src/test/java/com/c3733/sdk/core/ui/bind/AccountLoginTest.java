/*
 * Follows an account through the username and password path. It registers through quick register,
 * checks the credentials AppConfig kept, logs out, finds the username prefilled, is refused with a
 * wrong password and let in with the right one, and is refused when it registers the same name
 * again.
 */
package com.c3733.sdk.core.ui.bind;

import android.view.View;
import android.widget.EditText;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestBase;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.model.UserInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class AccountLoginTest extends SdkTestBase {

    /**
     * Opens the login card and switches to the account tab, then returns the dialog that shows the
     * other tab's label.
     */
    private View accountForm() {
        GameSDK.defaultSDK().showLogin();
        idle();
        click(dialogWith("进入游戏"), "账号登录");
        return dialogWith("手机登录");
    }

    @Test
    public void registerLogsTheNewAccountInAndAccountLoginUsesTheKeptPassword() throws Exception {
        // "p" plus the phone without its first three digits, e.g. 13800000043 gives "p00000043",
        // unique within a run like the phone.
        String username = "p" + newPhone().substring(3);
        click(accountForm(), "快速注册");
        View form = dialogWith("注册并进入游戏");
        type(form, 0, username);
        type(form, 1, "secret1");
        click(form, "注册并进入游戏");
        enterDirectly();
        assertEquals(username, UserInfo.getInstance().userName);
        // AppConfig keeps the username and password after registering, and that is what prefills
        // the form later.
        assertEquals(username, AppConfig.getUsername());
        assertEquals("secret1", AppConfig.getPassword());
        // an account without a phone is asked to bind one
        click(dialogWith("现在关联"), "以后再说");
        GameSDK.defaultSDK().logout();
        idle();

        View login = accountForm();
        // The username comes from AppConfig, so only the password is typed.
        assertEquals(username, findAll(login, EditText.class).get(0).getText().toString());
        type(login, 1, "wrong-password");
        click(login, "进入游戏");
        // The form stays open after the refusal, so the right password goes into the same field.
        waitFor(() -> "账号或密码错误".equals(toast()));
        type(login, 1, "secret1");
        click(login, "进入游戏");
        enterDirectly();
        assertNotNull(UserInfo.getInstance());

        click(dialogWith("现在关联"), "以后再说");
        GameSDK.defaultSDK().logout();
        idle();
        click(accountForm(), "快速注册");
        form = dialogWith("注册并进入游戏");
        type(form, 0, username);
        type(form, 1, "secret2");
        click(form, "注册并进入游戏");
        // The server refuses the second registration of this name.
        waitFor(() -> "该账号已被注册".equals(toast()));
    }
}
