/*
 * Exercises the float panel's customer-service page: the URLs its WebView loads, how its
 * WebViewClient routes links, the file chooser that goes through SelectImageActivity, the BOX
 * JavaScript bridge and the back button. All checks read ShadowWebView, which records loads and
 * goBack calls.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestBase;
import com.c3733.sdk.core.SelectImageActivity;
import com.c3733.sdk.core.jsbridge.BoxJSBridge;
import com.c3733.sdk.core.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SupportWebViewTest extends SdkTestBase {

    @Test
    public void servicePageLoadsLinksGoesBackAndChoosesImages() throws Exception {
        Dialog panel = openPanel();
        SupportWebView page = (SupportWebView) panelPage(panel, "客服中心");
        ShadowWebView web = shadowOf(page.webView);
        assertTrue(web.getLastLoadedUrl().endsWith("/page/service?agent_id="));
        click(page, "问题反馈");
        assertTrue(web.getLastLoadedUrl().endsWith("/page/feedback?gameId=1001&classid=12"));

        // http links load in the same WebView. Other schemes start an activity instead. With
        // checkActivities(true), an unresolvable scheme gives the "未找到相关应用" toast, and the flag is
        // reset afterwards.
        web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "http://127.0.0.1/next");
        assertEquals("http://127.0.0.1/next", web.getLastLoadedUrl());
        web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "weixin://dl/chat");
        assertEquals("weixin://dl/chat", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "mqqwpa://im/chat");
        assertEquals("未找到相关应用", toast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        List<Uri[]> chosen = new ArrayList<>();
        Uri image = Uri.parse("content://media/external/images/1");
        // Two rounds: an image result delivered as RESULT_OK, then a null result delivered as
        // RESULT_CANCELED. The callback gets the Uri array the first time and null the second, and
        // the picker activity finishes in both rounds.
        for (Intent data : Arrays.asList(new Intent().setData(image), null)) {
            web.getWebChromeClient().onShowFileChooser(page.webView, (ValueCallback<Uri[]>) chosen::add, null);
            Intent start = shadowOf(game).getNextStartedActivity();
            assertEquals(SelectImageActivity.class.getName(), start.getComponent().getClassName());
            // Builds SelectImageActivity from the intent the page started, then answers the picker
            // request that activity itself started.
            Activity select = Robolectric.buildActivity(SelectImageActivity.class, start).setup().get();
            ShadowActivity shadow = shadowOf(select);
            shadow.receiveResult(shadow.getNextStartedActivity(), data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            assertTrue(select.isFinishing());
        }
        assertEquals(image, chosen.get(0)[0]);
        assertNull(chosen.get(1));

        // The bridge returns the current token, and "" once the user has logged out.
        BoxJSBridge box = (BoxJSBridge) web.getJavascriptInterface("BOX");
        assertEquals(UserInfo.getInstance().token, box.getToken());
        // "返回" steps back in the WebView's history while it can. Otherwise it removes the page
        // from the panel.
        web.setCanGoBack(true);
        click(panel.getWindow().getDecorView(), "返回");
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        click(panel.getWindow().getDecorView(), "返回");
        assertNull(page.getParent());
        GameSDK.defaultSDK().logout();
        idle();
        assertEquals("", box.getToken());
    }
}
