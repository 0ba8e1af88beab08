/*
 * Tests payment from the game's buy button to PaymentActivity. It covers the SDK refusing before
 * login and for an amount of 0, the cashier URL and order summary, and the BOX ClientJSInterface
 * calls queryOrder, openWindow, close and cancelPay. The game sees each outcome as "支付结果
 * <code>：<message>", with 0 for success, 1 for failure and 2 for cancel.
 */
package com.c3733.sdk.core.ui.pay;

import android.view.View;
import android.webkit.WebView;

import com.c3733.demo.GameActivity;
import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestBase;
import com.c3733.sdk.core.jsbridge.ClientJSInterface;
import com.c3733.sdk.core.net.ApiUrls;
import com.c3733.sdk.params.PayParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentActivityTest extends SdkTestBase {

    /** Taps the game's buy button and builds the payment screen it starts. */
    public static ActivityController<PaymentActivity> openPayment(GameActivity game) throws Exception {
        click(game.getWindow().getDecorView(), "购买 6 元礼包");
        // peek waits without taking the intent, so getNextStartedActivity can then take it to
        // build the activity.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(PaymentActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    /**
     * Returns the object registered as "BOX" on the WebView that find locates under root.
     */
    public static ClientJSInterface box(View root) {
        return (ClientJSInterface) shadowOf(find(root, WebView.class)).getJavascriptInterface("BOX");
    }

    @Test
    public void payOpensTheCashierAndAPaidOrderSucceeds() throws Exception {
        click(game.getWindow().getDecorView(), "购买 6 元礼包");
        assertEquals("支付结果 1：请先登录", gameStatus());
        login();
        PayParams free = new PayParams();
        // An amount of "0" is rejected with code 1 before any activity starts.
        free.amount = "0";
        GameSDK.defaultSDK().pay(free);
        waitFor(() -> gameStatus().equals("支付结果 1：金额不正确"));
        assertNull(shadowOf(game).getNextStartedActivity());
        PaymentActivity pay = openPayment(game).get();
        String order = pay.payParams.order_id;
        View root = pay.getWindow().getDecorView();
        assertEquals(ApiUrls.getCashierUrl() + "?order_id=" + order, shadowOf(find(root, WebView.class)).getLastLoadedUrl());
        for (String text : new String[]{"订单信息", "6元礼包", "¥6", order}) {
            assertNotNull(text, findText(root, text));
        }
        // An unpaid order only toasts and keeps the page. After markPaid, the same query finishes
        // the activity with code 0.
        box(root).queryOrder();
        waitFor(() -> toast().equals("订单未支付"));
        assertFalse(pay.isFinishing());
        server.markPaid(order);
        box(root).queryOrder();
        waitFor(pay::isFinishing);
        assertEquals("支付结果 0：支付成功", gameStatus());
    }

    @Test
    public void closeClosesThePopupThenThePageAndCancelTellsTheGame() throws Exception {
        login();
        ActivityController<PaymentActivity> controller = openPayment(game);
        PaymentActivity pay = controller.get();
        View root = pay.getWindow().getDecorView();
        String url = ApiUrls.getCashierUrl() + "?order_id=x";
        // openWindow adds a second, titled WebView. The first close removes it and queries the
        // order, and the second close finishes the activity. By destroy, the game has received
        // code 1.
        box(root).openWindow(url, "帮助");
        idle();
        assertNotNull(findText(root, "帮助"));
        assertEquals(url, shadowOf(findAll(root, WebView.class).get(1)).getLastLoadedUrl());
        box(root).close();
        waitFor(() -> toast().equals("订单未支付"));
        assertEquals(1, findAll(root, WebView.class).size());
        assertFalse(pay.isFinishing());
        box(root).close();
        idle();
        assertTrue(pay.isFinishing());
        controller.destroy();
        assertEquals("支付结果 1：订单未支付", gameStatus());
        // cancelPay on a freshly opened payment reports code 2.
        box(openPayment(game).get().getWindow().getDecorView()).cancelPay();
        idle();
        assertEquals("支付结果 2：取消支付", gameStatus());
    }
}
