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

public class PhoneLoginTest extends SdkTestBase {

    @Test
    public void smsLoginGivesTheGameTheUserAndRemembersThePhone() throws Exception {
        String phone = login();
        assertEquals("登录成功：" + UserInfo.getInstance().userId, gameStatus());
        assertEquals(phone, AppConfig.getLoginPhone());

        GameSDK.defaultSDK().showLogin();
        idle();
        View card = latestDialogView();
        assertEquals(phone, findAll(card, EditText.class).get(0).getText().toString());
        assertNotNull(find(card, PhoneLoginView.class));
    }
}
