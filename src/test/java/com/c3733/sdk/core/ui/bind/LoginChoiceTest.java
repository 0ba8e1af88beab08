/*
 * Covers the choice shown after an SMS login between a sub-account and the main account. A chosen
 * sub-account is what the game receives, and the direct route shows a warning first unless
 * AppConfig's tip switch is off.
 */
package com.c3733.sdk.core.ui.bind;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestBase;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.ui.user.record.RecordItemView;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class LoginChoiceTest extends SdkTestBase {

    /** Logs in by SMS up to the login choice. */
    private View choice() throws Exception {
        // a code countdown from an earlier login runs out first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String phone = newPhone();
        GameSDK.defaultSDK().showLogin();
        idle();
        View card = dialogWith("进入游戏");
        type(card, 0, phone);
        click(card, "获取验证码");
        // Same steps as login(), but it stops at the choice dialog instead of going in.
        waitFor(() -> server.smsCode(phone, "3") != null);
        type(card, 1, server.smsCode(phone, "3"));
        click(card, "进入游戏");
        waitFor(() -> dialogWith("使用小号登录") != null);
        return dialogWith("使用小号登录");
    }

    @Test
    public void theGameGetsTheChosenSubAccount() throws Exception {
        click(choice(), "使用小号登录");
        // The list rows come from the server, so the wait needs the dialog and its first row.
        waitFor(() -> dialogWith("选择小号") != null && find(dialogWith("选择小号"), RecordItemView.class) != null);
        RecordItemView row = find(dialogWith("选择小号"), RecordItemView.class);
        row.performClick();
        idle();
        // UserInfo still holds the main account's id, and the game must have been given a
        // different one.
        String mainId = UserInfo.getInstance().userId;
        assertNotEquals("登录成功：" + mainId, gameStatus());
        // Only the prefix is checked, since the test does not know the sub-account's id.
        assertEquals("登录成功：", gameStatus().substring(0, 5));
    }

    @Test
    public void directLoginWarnsUntilTheTipIsTurnedOff() throws Exception {
        click(choice(), "（不建议）直接登录游戏 ");
        // The negative button on the warning leads to the sub-account list instead of into the
        // game.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> dialogWith("选择小号") != null);

        AppConfig.setShowMainAccountTip(false);
        GameSDK.defaultSDK().logout();
        idle();
        // The switch stays off across logout.
        assertFalse(AppConfig.isShowMainAccountTip());
        click(choice(), "（不建议）直接登录游戏 ");
        // With no warning the click goes straight in, and the game gets the main account.
        assertEquals("登录成功：" + UserInfo.getInstance().userId, gameStatus());
    }
}
