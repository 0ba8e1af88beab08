/*
 * Calls the payment page's JS bridge, reached through PaymentActivityTest.box after openPayment,
 * for each payment route after an SMS login. Coin pay checks the balance the server holds for the
 * user. The startWechatPay and ipaynow routes hand off, to an outside intent or to a PayWebPopup,
 * and query the order when the user comes back or closes it. Card pay loads card types before it
 * submits, and queryOrder keeps the current order or switches to the one it is given.
 */
package com.c3733.sdk.core.jsbridge;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.c3733.sdk.SdkTestBase;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.ApiUrls;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.ui.pay.popup.PayWebPopup;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.c3733.sdk.core.ui.pay.PaymentActivityTest.box;
import static com.c3733.sdk.core.ui.pay.PaymentActivityTest.openPayment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClientJSInterfaceTest extends SdkTestBase {

    @Test
    public void coinPayIsRefusedWithoutCoinsAndPaysWithThem() throws Exception {
        login();
        PaymentActivity pay = openPayment(game).get();
        View root = pay.getWindow().getDecorView();
        box(root).ptbPay();
        // The order costs 6 coins and a fresh account holds 0, so the refusal names both amounts.
        waitFor(() -> toast().equals("平台币余额不足，需要6个，当前0个"));
        // Credits this user on the server; 10 covers the 6 needed.
        server.setCoins(UserInfo.getInstance().userId, 10);
        box(root).ptbPay();
        waitFor(() -> dialogWith("支付成功，使用平台币6个") != null);
        confirmDialog();
        // Confirming the success dialog finishes the activity and passes result 0 to the game.
        waitFor(pay::isFinishing);
        assertEquals("支付结果 0：支付成功", gameStatus());
    }

    @Test
    public void wechatAndIpaynowHandOffAndLeaveTheOrderUnpaid() throws Exception {
        login();
        ActivityController<PaymentActivity> controller = openPayment(game);
        PaymentActivity pay = controller.get();
        View root = pay.getWindow().getDecorView();
        box(root).startWechatPay("{}");
        // peek waits without consuming the intent; getNextStartedActivity below takes it.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertTrue(shadowOf(pay).getNextStartedActivity().getDataString().startsWith("weixin://wap/pay?"));
        assertEquals("请在微信中完成支付", toast());
        // Pausing then resuming stands for returning from the outside app, and the resume triggers
        // the order query.
        controller.pause().resume();
        waitFor(() -> toast().equals("订单未支付"));
        box(root).startIpaynowWechatPay();
        waitFor(() -> find(root, PayWebPopup.class) != null);
        // Index 1, since the payment page's own WebView comes first in layout order and the popup
        // adds the second.
        assertTrue(shadowOf(findAll(root, WebView.class).get(1)).getLastLoadedUrl()
                .startsWith(ApiUrls.getNowpayUrl() + "?token_id="));
        // Clears the identical toast shown earlier, so the wait below needs a new one.
        ShadowToast.reset();
        click(find(root, PayWebPopup.class), "关闭");
        waitFor(() -> toast().equals("订单未支付"));
        assertFalse(server.isPaid(pay.payParams.order_id));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void cardPayListsCardTypesAndSubmits() throws Exception {
        login();
        PaymentActivity pay = openPayment(game).get();
        View root = pay.getWindow().getDecorView();
        box(root).cardPay();
        idle();
        click(root, "确认支付");
        // Submitting before a card type is chosen is refused locally, with no waiting.
        assertEquals("请选择卡种", toast());
        ListView list = find(root, ListView.class);
        // The three card types arrive from the server asynchronously.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The shadow list has no child views until populateItems, so findText would find none.
        shadowOf(list).populateItems();
        assertNotNull(findText(list, "联通充值卡"));
        shadowOf(list).performItemClick(1);
        // Fields 0 and 1 of the card form, in layout order.
        type(root, 0, "1234");
        type(root, 1, "5678");
        click(root, "确认支付");
        waitFor(() -> toast().equals("订单未支付"));
        // The card form is gone after the submit.
        assertNull(find(root, ListView.class));
        assertFalse(server.isPaid(pay.payParams.order_id));
    }

    @Test
    public void queryOrderKeepsTheOrderOrUsesTheGivenOne() throws Exception {
        login();
        PaymentActivity pay = openPayment(game).get();
        String order = pay.payParams.order_id;
        // An empty id keeps the current order; any other value replaces it, even one the server
        // does not know, which gives a different toast.
        box(pay.getWindow().getDecorView()).queryOrder("");
        waitFor(() -> toast().equals("订单未支付"));
        assertEquals(order, pay.payParams.order_id);
        box(pay.getWindow().getDecorView()).queryOrder("none");
        waitFor(() -> toast().equals("订单不存在"));
        assertEquals("none", pay.payParams.order_id);
    }
}
