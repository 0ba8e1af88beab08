/*
 * Reads a country name and its dialing code from JSON; absent keys give empty strings.
 */
package com.c3733.sdk.core.model;

import org.json.JSONObject;

/**
 * 国家或地区及其电话区号
 */
public final class CountryInfo {

    public final String name;
    /**
     * 区号，不带 +，如 86
     */
    public final String code;

    public CountryInfo(JSONObject json) {
        name = json.optString("name");
        code = json.optString("code");
    }
}
