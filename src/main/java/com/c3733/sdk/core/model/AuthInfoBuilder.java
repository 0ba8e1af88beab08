/*
 * Collects channel, isTest, token, uuid and versionCode into one JSONObject through setters that
 * can be called in any order; setting a key again replaces it. build returns the current text and
 * can be called more than once.
 */
package com.c3733.sdk.core.model;

import com.c3733.sdk.core.util.Logger;

import org.json.JSONObject;

/**
 * 拼出网页取用的渠道信息 JSON
 */
public final class AuthInfoBuilder {

    private final JSONObject json = new JSONObject();

    /**
     * Logs any JSONException instead of throwing, so no setter can fail.
     */
    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void setChannel(String channel) {
        put("channel", channel);
    }

    public void setTest(boolean test) {
        put("isTest", test);
    }

    public void setToken(String token) {
        put("token", token);
    }

    public void setUuid(String uuid) {
        put("uuid", uuid);
    }

    public void setVersionCode(int versionCode) {
        put("versionCode", versionCode);
    }

    public String build() {
        return json.toString();
    }
}
