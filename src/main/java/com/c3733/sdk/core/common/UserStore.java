/*
 * Keeps the accounts that have logged in on this device as one JSON array string, stored through
 * PreferenceHelper under the names sdk_users and users. getUsers parses that string back into
 * UserInfo objects, and save rebuilds the whole array with the given user first.
 */
package com.c3733.sdk.core.common;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.utils.PreferenceHelper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机登录过的账号，最近登录的在前，最多保存 AppConfig.getUserCount() 个
 */
public final class UserStore {

    private UserStore() {
    }

    public static List<UserInfo> getUsers() {
        List<UserInfo> users = new ArrayList<UserInfo>();
        try {
            // A missing entry reads as "[]", and a read or parse error is logged and returns
            // whatever was added before it, so callers get an empty or short list instead of an
            // exception.
            JSONArray array = new JSONArray(PreferenceHelper.readString(GameSDK.defaultSDK().getContext(), "sdk_users", "users", "[]"));
            for (int i = 0; i < array.length(); i++) {
                users.add(UserInfo.fromJson(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return users;
    }

    public static void save(UserInfo user) {
        JSONArray array = new JSONArray();
        array.put(user.toJson());
        for (UserInfo saved : getUsers()) {
            // Puts the new user first, then keeps older entries in order, skipping any with the
            // same userId and stopping at the limit; with a limit of 3 and stored [B, A, C],
            // saving A gives [A, B, C].
            if (!saved.userId.equals(user.userId) && array.length() < AppConfig.getUserCount()) {
                array.put(saved.toJson());
            }
        }
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_users", "users", array.toString());
    }
}
