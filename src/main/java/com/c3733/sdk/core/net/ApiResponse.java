/*
 * Wraps a server reply and its data object. Success means code equals 1, and missing fields read
 * as empty strings, 0 or empty objects, so the getters never return null.
 */
package com.c3733.sdk.core.net;

import org.json.JSONObject;

/**
 * 服务器回复：{"code": 1 表示成功, "msg": 提示, "data": {...}}，取值方法读 data 中的字段
 */
public final class ApiResponse {

    private final JSONObject json;
    private final JSONObject data;

    public ApiResponse(JSONObject json) {
        this.json = json;
        JSONObject data = json.optJSONObject("data");
        // A missing or non-object data is replaced by an empty object, so the getters below need
        // no null checks.
        this.data = data == null ? new JSONObject() : data;
    }

    public boolean isSuccess() {
        return json.optInt("code") == 1;
    }

    public String getMessage() {
        return json.optString("msg");
    }

    public JSONObject getData() {
        return data;
    }

    public String getString(String key) {
        return data.optString(key);
    }

    public int getInt(String key) {
        return data.optInt(key);
    }

    public JSONObject getJSONObject(String key) {
        JSONObject value = data.optJSONObject(key);
        return value == null ? new JSONObject() : value;
    }
}
