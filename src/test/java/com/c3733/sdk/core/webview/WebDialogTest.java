/*
 * Checks the web dialog that ViewUtils.openUrl shows: its title and first URL, how its
 * WebViewClient handles links, and the back key, which steps back in history before it dismisses
 * the dialog and destroys the WebView.
 */
package com.c3733.sdk.core.webview;

import android.app.Dialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.SdkTestBase;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.net.ApiUrls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebDialogTest extends SdkTestBase {

    @Test
    public void linksLoadInPlaceOrOpenAppsAndBackGoesBackThenCloses() throws Exception {
        login();
        String url = ApiUrls.getCouponUrl();
        ViewUtils.openUrl(game, url, "代金券");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(latestDialogView(), "代金券"));
        WebView web = find(latestDialogView(), WebView.class);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());

        WebViewClient client = shadow.getWebViewClient();
        // An http page is loaded in place and the client returns true.
        assertTrue(client.shouldOverrideUrlLoading(web, ApiUrls.getRechargeUrl()));
        assertEquals(ApiUrls.getRechargeUrl(), shadow.getLastLoadedUrl());
        // A custom scheme starts an activity from the game. With checkActivities(true), an
        // unresolvable one gives the "未找到相关应用" toast after an idle.
        client.shouldOverrideUrlLoading(web, "weixin://dl/business");
        assertEquals("weixin://dl/business", shadowOf(game).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(web, "alipays://platformapi");
        idle();
        assertEquals("未找到相关应用", toast());

        // With history, back calls goBack and keeps the dialog open. Without history, it dismisses
        // the dialog and destroys the WebView.
        shadow.setCanGoBack(true);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(dialog.isShowing());
        shadow.setCanGoBack(false);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(shadow.wasDestroyCalled());
    }
}
