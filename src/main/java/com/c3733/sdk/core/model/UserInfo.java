/*
 * Holds the profile and session of a platform user, and a static slot keeps the current logged-in
 * one. update merges server reply fields, while toJson and fromJson write and read the compact
 * form UserStore saves. toJson writes only some fields, so password, deviceId, avatarUrl and the
 * counters come back as defaults after a round trip.
 */
package com.c3733.sdk.core.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息，getInstance() 为当前登录的平台用户，未登录时为 null
 */
public final class UserInfo {

    private static UserInfo instance;

    public String userId;
    public String token;
    public String nickname;
    public String birthday;
    public String phone;
    public String password;
    public String deviceId;
    public String userName;
    public String avatarUrl;
    public boolean phoneLogin;
    public boolean needBindPhone;
    public boolean debugEnabled;
    public int platformCoins;
    public int couponCount;
    /**
     * 实名认证：0 未认证，1 审核中，2 已认证
     */
    public int certificationState;

    public static UserInfo getInstance() {
        return instance;
    }

    public static void setInstance(UserInfo user) {
        instance = user;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
    }

    /**
     * 读取服务器回复中的用户字段，没有的字段保持原值
     */
    public void update(JSONObject json) {
        // Reply keys differ from field names: avatar fills avatarUrl, coins fills platformCoins
        // and certification fills certificationState.
        userName = json.optString("user_name", userName);
        nickname = json.optString("nickname", nickname);
        phone = json.optString("phone", phone);
        avatarUrl = json.optString("avatar", avatarUrl);
        needBindPhone = json.optBoolean("need_bind", needBindPhone);
        debugEnabled = json.optBoolean("debug", debugEnabled);
        platformCoins = json.optInt("coins", platformCoins);
        couponCount = json.optInt("coupon_count", couponCount);
        certificationState = json.optInt("certification", certificationState);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // userId, token and nickname go under the keys a, b and d; user_name, phone and
            // need_bind use update's keys so fromJson can restore them through update.
            json.put("a", userId).put("b", token).put("d", nickname).put("user_name", userName)
                    .put("phone", phone).put("need_bind", needBindPhone).put("phone_login", phoneLogin);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static UserInfo fromJson(JSONObject json) {
        UserInfo user = new UserInfo();
        user.userId = json.optString("a");
        user.token = json.optString("b");
        user.phoneLogin = json.optBoolean("phone_login");
        // update runs after the id and token are set and fills user_name, phone, need_bind and any
        // server keys present; it reads nickname from the nickname key, which toJson does not
        // write.
        user.update(json);
        // So the stored d value becomes the nickname, keeping whatever update found when d is
        // absent.
        user.nickname = json.optString("d", user.nickname);
        return user;
    }
}
