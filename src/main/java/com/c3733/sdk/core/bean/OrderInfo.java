/*
 * Order record read from a JSON object; a missing key becomes an empty string for the text fields
 * and false for paid, so an order without that field reads as unpaid.
 */
package com.c3733.sdk.core.bean;

import org.json.JSONObject;

/**
 * 订单
 */
public final class OrderInfo {

    public final String orderId;
    public final String productName;
    public final String amount;
    public final String time;
    public final String gameIcon;
    public final boolean paid;

    public OrderInfo(JSONObject json) {
        orderId = json.optString("order_id");
        productName = json.optString("product_name");
        amount = json.optString("amount");
        time = json.optString("time");
        gameIcon = json.optString("game_icon");
        paid = json.optBoolean("paid");
    }
}
