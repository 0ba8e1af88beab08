/*
 * One message read from JSON: title, content and time, each an empty string when its key is
 * absent.
 */
package com.c3733.sdk.core.model;

import org.json.JSONObject;

/**
 * 一条消息
 */
public final class ChatItem {

    public final String title;
    public final String content;
    public final String time;

    public ChatItem(JSONObject json) {
        title = json.optString("title");
        content = json.optString("content");
        time = json.optString("time");
    }
}
