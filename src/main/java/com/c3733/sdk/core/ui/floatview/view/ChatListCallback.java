/*
 * Handles the response to one page of ChatListPage's chat list request. It stops the loading UI,
 * turns the JSON list into ChatItem objects for the adapter, and advances the owner's page counter
 * so the next request asks for the following page. The state it shares with the owner is the
 * listView, adapter and page fields.
 */
package com.c3733.sdk.core.ui.floatview.view;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.c3733.sdk.core.model.ChatItem;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.ToastUtil;

final class ChatListCallback extends ApiCallback {
    private ChatListPage owner;

    ChatListCallback(ChatListPage page) {
        owner = page;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        // Both result paths stop the list's loading indicator so that another load can be
        // triggered.
        owner.listView.stopLoading();
        if (response.isSuccess()) {
            JSONArray chatList = response.getData().optJSONArray("list");
            if (chatList != null && chatList.length() > 0) {
                owner.listView.setLoadComplete(false);
                int size = chatList.length();
                List<ChatItem> displayList = new ArrayList<ChatItem>();
                for (int i = 0; i < size; i++) {
                    displayList.add(new ChatItem(chatList.optJSONObject(i)));
                }
                // The items go to the adapter together with the page number they were fetched for,
                // before page is incremented below.
                owner.adapter.setItems(displayList, owner.page);
            } else {
                owner.listView.showNoMore();
            }
            // page advances on every successful response, including an empty one, so page 3
            // becomes 4. An error message leaves it unchanged, so the same page is requested
            // again.
            owner.page += 1;
        } else {
            ToastUtil.show(response.getMessage());
        }
    }

    @Override
    public final void onFailure(int code, String error) {
        LoadingDialog.dismiss();
        owner.listView.stopLoading();
        ToastUtil.show(error);
    }
}
