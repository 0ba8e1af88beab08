/*
 * Gift card read from a JSON object; optString turns a missing key into an empty string. cardPass
 * is the only field that can be reassigned after construction.
 */
package com.c3733.sdk.core.bean;

import org.json.JSONObject;

/**
 * 礼包卡
 */
public final class CardInfo {

    public final String id;
    public final String name;
    public final String content;
    public final String gameName;
    /**
     * 卡密，未领取时为空
     */
    public String cardPass;

    public CardInfo(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        content = json.optString("content");
        gameName = json.optString("game_name");
        cardPass = json.optString("cardpass");
    }
}
