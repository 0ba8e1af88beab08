/*
 * Holds one payment channel read from a server JSON object; a missing id, name or description
 * becomes an empty string.
 */
package com.c3733.sdk.core.bean;

import org.json.JSONObject;

/**
 * 支付渠道，如一种充值卡
 */
public final class PayChannel {

    public final String id;
    public final String name;
    public final String description;

    public PayChannel(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        description = json.optString("description");
    }
}
