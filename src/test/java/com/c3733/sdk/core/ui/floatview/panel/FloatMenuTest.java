/*
 * Opens the float menu dialog after login and drives its account page and sub-pages through their
 * visible texts. Between refreshes, the server field changes account data. Sub-pages are opened by
 * title through panelPage and closed with onBackPressed. Each page that loads data is awaited with
 * waitFor, because its contents arrive asynchronously.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.SdkTestBase;
import com.c3733.sdk.core.DebugActivity;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.widget.CardLayout;
import com.c3733.sdk.core.widget.ItemView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatMenuTest extends SdkTestBase {

    private FloatMenu panel;
    private View root;

    /**
     * Keeps the dialog and its decor view, which every lookup in these tests searches; each test
     * calls this first.
     */
    private void open() throws Exception {
        panel = (FloatMenu) openPanel();
        root = panel.getWindow().getDecorView();
    }

    private View page(String title) {
        return panelPage(panel, title);
    }

    @Test
    public void accountPageShowsTheUserAndActs() throws Exception {
        open();
        assertNotNull(findText(root, UserInfo.getInstance().userName));
        assertNotNull(findText(root, "平台币：0个"));
        server.setCoins(UserInfo.getInstance().userId, 50);
        // The image inside the first ItemView is the refresh control; it reloads the account, so
        // the coin count set on the server appears.
        find(find(root, ItemView.class), ImageView.class).performClick();
        waitFor(() -> toast().equals("已刷新"));
        assertNotNull(findText(root, "平台币：50个"));
        assertTrue(findText(root, "单日充值满100元返10%平台币，满500元返15%。").isShown());
        assertTrue(findText(root, "VIP价格表").isShown());

        click(root, "未实名认证");
        View dialog = dialogWith("实名认证");
        type(dialog, 0, "张三");
        type(dialog, 1, "11010519491231002x");
        confirmDialog();
        waitFor(() -> toast().equals("实名认证成功"));
        // Simulates the panel regaining focus after the certification dialog; after that, the row
        // reads "已实名认证".
        panel.onWindowFocusChanged(true);
        click(root, "已实名认证");
        assertEquals("已实名认证", toast());
        // With state 1 the same row, still labelled "已实名认证", answers with "审核中" instead.
        UserInfo.getInstance().certificationState = 1;
        click(root, "已实名认证");
        assertEquals("审核中", toast());

        TextView rebate = findText(root, "单日充值满100元返10%平台币，满500元返15%。");
        click(root, "查看所有返利");
        // Expanding lifts the rebate text's limit to 100 lines, and "收起" sets it back to 4.
        assertEquals(100, rebate.getMaxLines());
        click(root, "收起");
        assertEquals(4, rebate.getMaxLines());
        assertNotNull(findText(root, "查看所有返利"));

        find(root, CardLayout.class).performClick();
        idle();
        // The card opens a web dialog on the coupon page.
        assertTrue(shadowOf(find(latestDialogView(), WebView.class)).getLastLoadedUrl().endsWith("/page/coupon"));
        click(root, "点击加入");
        Intent qq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(qq.getDataString().endsWith("uin=123456789"));

        // Switching account dismisses the panel, reports a logout to the game and shows the login
        // card again.
        click(root, "切换账号");
        assertFalse(panel.isShowing());
        assertEquals("已注销", gameStatus());
        assertNotNull(dialogWith("进入游戏"));
    }

    @Test
    public void flaggedAccountOpensTheDebugPanel() throws Exception {
        open();
        assertFalse(findText(root, "调试面板").isShown());
        // Once the server flags the account and the account is refreshed, the hidden "调试面板" row
        // becomes visible and starts DebugActivity.
        server.setDebug(UserInfo.getInstance().userId, true);
        find(find(root, ItemView.class), ImageView.class).performClick();
        waitFor(() -> findText(root, "调试面板").isShown());
        click(root, "调试面板");
        Intent debug = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), debug.getComponent().getClassName());
    }

    @Test
    public void menuPagesShowTheirRows() throws Exception {
        open();
        View nickname = page("设置昵称");
        type(nickname, 0, "新昵称");
        click(nickname, "提交");
        // After a successful submit, the nickname page removes itself, so its parent becomes null.
        waitFor(() -> nickname.getParent() == null);
        assertEquals("新昵称", UserInfo.getInstance().nickname);

        View cards = page("礼包中心");
        waitFor(() -> findText(cards, "新手礼包") != null);
        click(cards, "领取");
        waitFor(() -> toast().equals("领取成功"));
        // After claiming, some shown text must read "卡密：" followed by word characters.
        assertTrue(findAll(cards, TextView.class).stream().anyMatch(t -> t.isShown() && t.getText().toString().matches("卡密：\\w+")));
        panel.onBackPressed();

        View orders = page("我的订单");
        // The empty-list text is checked only after the loading dialog is gone.
        waitFor(() -> dialogWith("加载中...") == null);
        assertTrue(findText(orders, "暂无订单").isShown());
        panel.onBackPressed();
        // Buying from the game creates an unpaid order. The started payment activity is only
        // awaited, not used, and the reopened orders page lists the order.
        click(game.getWindow().getDecorView(), "购买 6 元礼包");
        waitFor(() -> shadowOf(game).getNextStartedActivity() != null);
        View paid = page("我的订单");
        waitFor(() -> findText(paid, "未支付") != null);
        assertNotNull(findText(paid, "6元礼包  ¥6"));

        View messages = page("消息中心");
        waitFor(() -> findText(messages, "没有更多了") != null);
        assertNotNull(findText(messages, "欢迎加入"));
        panel.onBackPressed();
        ListView servers = (ListView) page("开服表");
        // Each try scrolls to the last row, so the list keeps loading further pages until the
        // twelfth server and the end marker are both present.
        waitFor(() -> {
            servers.setSelection(servers.getCount() - 1);
            return findText(servers, "双线12服") != null && findText(servers, "没有更多了") != null;
        });
        panel.onBackPressed();
        // Pages that only need one known row to appear: title, then the expected text.
        String[][] rows = {{"账号记录", UserInfo.getInstance().userName},
                {"游戏标签", "角色扮演"}};
        for (String[] row : rows) {
            View list = page(row[0]);
            waitFor(() -> findText(list, row[1]) != null);
            panel.onBackPressed();
        }
    }
}
