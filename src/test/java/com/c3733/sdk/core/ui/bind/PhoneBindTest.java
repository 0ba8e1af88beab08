/*
 * Exercises the phone-binding prompt that an account without a phone gets after entering the game,
 * and the bind form behind it. One test binds a phone by SMS code and checks that the send button
 * is locked during the countdown and that the stored user no longer needs binding. The other
 * closes the prompt and the form each way it can, registering a fresh account each time so the
 * prompt shows again.
 */
package com.c3733.sdk.core.ui.bind;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestBase;
import com.c3733.sdk.core.common.UserStore;
import com.c3733.sdk.core.model.UserInfo;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneBindTest extends SdkTestBase {

    /** Registers an account, which has no phone, and goes in with it. */
    private void registerAndEnter() throws Exception {
        GameSDK.defaultSDK().showLogin();
        idle();
        click(dialogWith("进入游戏"), "快速注册");
        View form = dialogWith("注册并进入游戏");
        // The "b" prefix keeps these names apart from the "p" names in AccountLoginTest even when
        // the digits match.
        type(form, 0, "b" + newPhone().substring(3));
        type(form, 1, "secret1");
        click(form, "注册并进入游戏");
        enterDirectly();
    }

    private static void pressBack(String onDialogWith) {
        // Only the key-down event is sent, to the dialog showing that text; with no such dialog
        // this throws NullPointerException.
        showingDialog(onDialogWith).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void aUserWhoMustBindBindsAPhone() throws Exception {
        registerAndEnter();
        assertTrue(UserInfo.getInstance().needBindPhone);
        // The prompt is found by its other button's label.
        click(dialogWith("以后再说"), "现在关联");
        View form = dialogWith("绑定手机");
        String phone = newPhone();
        type(form, 0, phone);
        // The bind form uses the same picker, where row 4 is 65.
        assertEquals("+65", CountryCodeTest.pick(form, 4).getText().toString());
        click(form, "获取验证码");
        waitFor(() -> "验证码已发送".equals(toast()));
        PhoneBindView bindView = find(form, PhoneBindView.class);
        // The button stays locked while the countdown runs.
        assertFalse(bindView.sendCodeButton.isClickable());
        // when the countdown ends the button takes clicks again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(bindView.sendCodeButton.isClickable() && bindView.sendCodeButton.isEnabled());
        assertEquals("获取验证码", bindView.sendCodeButton.getText().toString());
        // The server still holds the code, under type "5", after the countdown.
        type(form, 1, server.smsCode(phone, "5"));
        click(form, "确定");
        waitFor(() -> "绑定成功".equals(toast()));
        // After a successful bind the form is gone.
        assertNull(dialogWith("绑定手机"));
        // The first stored user is this account, and its flag was cleared after binding.
        assertFalse(UserStore.getUsers().get(0).needBindPhone);
    }

    @Test
    public void laterCancelAndBackCloseTheBindForms() throws Exception {
        registerAndEnter();
        click(dialogWith("现在关联"), "以后再说");
        assertNull(dialogWith("现在关联"));

        registerAndEnter();
        pressBack("现在关联");
        assertNull(dialogWith("现在关联"));

        registerAndEnter();
        click(dialogWith("现在关联"), "现在关联");
        View form = dialogWith("绑定手机");
        // An empty phone is refused locally and the form stays open.
        click(form, "确定");
        assertEquals("请输入手机号", toast());
        assertNotNull(dialogWith("绑定手机"));
        click(form, "取消");
        assertNull(dialogWith("绑定手机"));

        registerAndEnter();
        click(dialogWith("现在关联"), "现在关联");
        // Back on the bind form closes it.
        pressBack("绑定手机");
        assertNull(dialogWith("绑定手机"));
    }
}
