/*
 * Drives ChargePTBJsInterface, the object the charge page's WebView registers under the name
 * "BOX", by calling it from Java as page script would. While logged in, getAuthInfo reports the
 * session and makeGold opens a WebDialog that carries the token as post data. close removes the
 * charge page, and login logs out and brings back the login card; from then on the token fields
 * are empty and makeGold loads the recharge URL with no post data.
 */
package com.c3733.sdk.core.jsbridge;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.c3733.sdk.SdkTestBase;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.VersionInfo;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.ApiUrls;
import com.c3733.sdk.core.ui.bind.PhoneLoginView;
import com.c3733.sdk.core.ui.floatview.view.ChargePage;
import com.c3733.sdk.core.webview.WebDialog;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChargePTBJsInterfaceTest extends SdkTestBase {

    /** The recharge centre the last makeGold opened: its loaded URL (GET) and its post data. */
    private static String[] recharge() throws Exception {
        WebDialog dialog = find(latestDialogView(), WebDialog.class);
        Field data = WebDialog.class.getDeclaredField("postData");
        data.setAccessible(true);
        byte[] post = (byte[]) data.get(dialog);
        // Element 0 is the URL the shadow last loaded and element 1 the post body as text, each
        // null when absent; the body is read from WebDialog's postData field reflectively.
        return new String[]{shadowOf(find(dialog, WebView.class)).getLastLoadedUrl(), post == null ? null : new String(post)};
    }

    @Test
    public void chargePageRunsAuthInfoRechargeLoginAndClose() throws Exception {
        // the balance tap in the panel's account page opens the charge page
        View panel = openPanel().getWindow().getDecorView();
        // The exact label for a zero balance, which a fresh account has.
        click(panel, "平台币：0个");
        ChargePage page = find(panel, ChargePage.class);
        WebView web = find(page, WebView.class);
        assertEquals(ApiUrls.getChargeUrl(), shadowOf(web).getLastLoadedUrl());
        // Takes the instance the page registered, so calls act on the panel's own state.
        ChargePTBJsInterface box = (ChargePTBJsInterface) shadowOf(web).getJavascriptInterface("BOX");
        JSONObject auth = new JSONObject(box.getAuthInfo());
        assertEquals("default", auth.getString("channel"));
        assertEquals(UserInfo.getInstance().token, auth.getString("token"));
        assertEquals(AppConfig.getOrCreateUuid(), auth.getString("uuid"));
        assertEquals(VersionInfo.getInstance().versionCode, auth.getInt("versionCode"));

        box.makeGold();
        idle();
        String[] recharge = recharge();
        assertNull(recharge[0]);
        // The body begins with the token and then the uuid parameter.
        assertTrue(recharge[1], recharge[1].startsWith("token=" + UserInfo.getInstance().token + "&uuid="));

        box.close();
        idle();
        assertNull(find(panel, ChargePage.class));

        box.login();
        idle();
        // login() first asks for confirmation; accepting it logs out.
        confirmDialog();
        assertEquals("已注销", gameStatus());
        assertNull(UserInfo.getInstance());
        // With no user both token fields become empty strings, not null.
        assertEquals("", box.getToken());
        assertEquals("", new JSONObject(box.getAuthInfo()).getString("token"));
        assertNull(dialogWith("获取验证码"));
        // The login card comes up only after a delay: it is absent right after logout and present
        // after 500 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(find(latestDialogView(), PhoneLoginView.class));

        // The same call now loads a URL instead of posting.
        box.makeGold();
        idle();
        assertEquals(ApiUrls.getRechargeUrl(), recharge()[0]);
        assertNull(recharge()[1]);
    }
}
