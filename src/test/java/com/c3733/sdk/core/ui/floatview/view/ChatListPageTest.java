/*
 * Checks ChatListPage's paging by feeding ChatListCallback replies built from JSON, after the
 * page's own first load has finished. A reply taken with page set to 1 replaces the adapter's
 * items; a later reply appends to them. An empty list ends paging, so a scroll to the bottom no
 * longer starts a load.
 */
package com.c3733.sdk.core.ui.floatview.view;

import com.c3733.sdk.SdkTestBase;
import com.c3733.sdk.core.model.ChatItem;
import com.c3733.sdk.core.net.ApiResponse;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChatListPageTest extends SdkTestBase {

    /**
     * Wraps the given JSON array as a successful reply: {"code":1,"data":{"list":...}}.
     */
    private static void reply(ChatListPage page, String list) throws Exception {
        new ChatListCallback(page).onSuccess(new ApiResponse(new JSONObject("{\"code\":1,\"data\":{\"list\":" + list + "}}")));
    }

    @Test
    public void laterPagesAppendAndAnEmptyPageEndsPaging() throws Exception {
        ChatListPage page = new ChatListPage(game);
        waitFor(() -> !page.listView.isLoading());
        page.page = 1;
        reply(page, "[{\"title\":\"一\"}]");
        reply(page, "[{\"title\":\"二\"}]");
        assertEquals(2, page.adapter.getCount());
        assertEquals("二", ((ChatItem) page.adapter.getItem(1)).title);
        // First visible item 0 plus 3 visible items reaches the total of 3, so this counts as
        // reaching the bottom and starts a load.
        page.listView.onScroll(page.listView, 0, 3, 3);
        assertTrue(page.listView.isLoading());
        waitFor(() -> !page.listView.isLoading());
        reply(page, "[]");
        page.listView.onScroll(page.listView, 0, 3, 3);
        assertFalse(page.listView.isLoading());
        page.page = 1;
        reply(page, "[{\"title\":\"三\"}]");
        assertEquals(1, page.adapter.getCount());
    }
}
