/*
 * Reads a server's name and open_time from JSON; an absent key becomes an empty string, never
 * null.
 */
package com.c3733.sdk.core.bean;

import org.json.JSONObject;

/**
 * 开服信息
 */
public final class ServerInfo {

    public final String name;
    public final String openTime;

    public ServerInfo(JSONObject json) {
        name = json.optString("name");
        openTime = json.optString("open_time");
    }
}
