/*
 * Checks the list adapters directly with the demo activity as context: an empty adapter still
 * reports a single row that shows a message, ServerListAdapter replaces that row with a
 * ServerItemView once servers arrive, and the float menu's RefreshListAdapter uses fixed row
 * heights and animates a refresh icon only for certain rows.
 */
package com.c3733.sdk.core.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.c3733.sdk.SdkTestBase;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.bean.ServerInfo;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.ui.floatview.view.ServerItemView;
import com.c3733.sdk.core.ui.floatview.panel.FloatMenu;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ListAdaptersTest extends SdkTestBase {

    /**
     * The message row is the one count; getView is called with no convertView and no parent.
     */
    private static void assertEmptyRow(BaseAdapter adapter, String message) {
        assertEquals(1, adapter.getCount());
        assertNotNull(findText(adapter.getView(0, null, null), message));
    }

    @Test
    public void emptyRowsSpacersAndTheRefreshRow() throws Exception {
        assertEmptyRow(new RecordListAdapter(game, null, new ArrayList<>()), "没有记录~");
        assertEmptyRow(new CardListAdapter(game, new ArrayList<>()), "暂无数据");
        ServerListAdapter servers = new ServerListAdapter(game);
        assertEmptyRow(servers, "暂无开服信息");
        // Kept and passed back as convertView below, where the adapter must build a ServerItemView
        // rather than reuse the message row.
        View emptyRow = servers.getView(0, null, null);
        servers.addServers(Collections.singletonList(new ServerInfo(new JSONObject())));
        assertEquals(1, servers.getCount());
        assertTrue(servers.getView(0, emptyRow, null) instanceof ServerItemView);

        // FloatMenu needs a current user; an empty UserInfo is enough.
        UserInfo.setInstance(new UserInfo());
        FloatMenu menu = new FloatMenu(game);
        // The menu's ListView wraps the adapter in a HeaderViewListAdapter, so the real adapter is
        // unwrapped to reach onRefreshClick.
        RefreshListAdapter adapter = (RefreshListAdapter) ((HeaderViewListAdapter) find(menu.getWindow().getDecorView(),
                ListView.class).getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            int height = adapter.getView(i, null, null).getLayoutParams().height;
            // Rows 2 and 6 are 20 dp, every other row 98 dp; comparing against ViewUtils.dp keeps
            // the check independent of screen density.
            assertEquals(ViewUtils.dp(i == 2 || i == 6 ? 20 : 98), height);
        }
        View icon = new View(game);
        // Row 1 starts no animation, row 6 does; with no logged-in user the refresh ends in the
        // toast and the animation is cleared.
        adapter.onRefreshClick(icon, 1);
        assertNull(icon.getAnimation());
        adapter.onRefreshClick(icon, 6);
        assertNotNull(icon.getAnimation());
        waitFor(() -> icon.getAnimation() == null);
        assertEquals("请先登录", toast());
    }
}
