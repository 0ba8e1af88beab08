/*
 * Holds the game's server-side settings in one shared instance and persists the SDK's local login,
 * layout and display state. applyConfig copies fields from an ApiResponse into that instance.
 * isLegacyVersion reads the gameId that applyConfig sets, so it returns false until a response
 * with a numeric game_id has been applied. The static accessors each read or write one key in the
 * "sdk_config" preference file through PreferenceHelper, so the matching getter returns whatever a
 * setter last stored, even across launches.
 */
package com.c3733.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.DeviceUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.utils.PreferenceHelper;

import org.json.JSONObject;

/**
 * 配置信息
 */
public final class AppConfig {

    /**
     * Created when the class loads. applyConfig writes into this object and getInstance returns
     * it, so callers see whatever the last applied response set.
     */
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public String gameId;
    public long firstTime;
    public boolean speedupEnabled = false;
    /**
     * Starts at 2 before any response is applied, the same fallback applyConfig uses when
     * require_bind is absent.
     */
    public int requireBind = 2;
    public String state;
    public boolean verified;
    public boolean illegal;  //是否判定为非法

    private AppConfig() {
    }

    /**
     * Parses gameId as an int, so "20004999" gives true and "20005001" gives false. A null or
     * non-numeric id makes parseInt throw; the exception is logged and the method returns false.
     */
    public final boolean isLegacyVersion() {
        try {
            return Integer.parseInt(gameId) <= 20005000;
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    /**
     * A null response leaves every field unchanged. The config fields use org.json opt lookups, so
     * absent keys fall back to false, an empty string, 0 and 2. game_id and illegal are read after
     * them, so if either lookup throws, the config fields are already updated while gameId and
     * illegal keep their old values; the exception is only logged.
     */
    public static void applyConfig(ApiResponse resp) {
        try {
            if (null != resp) {
                JSONObject config = resp.getJSONObject("config");
                instance.speedupEnabled = config.optBoolean("enable_speedup");
                instance.state = config.optString("state");
                instance.firstTime = config.optLong("first_time");
                instance.requireBind = config.optInt("require_bind", 2);

                instance.gameId = resp.getString("game_id");
                // True only when the value is exactly 1; 0 or any other number gives false.
                instance.illegal = resp.getInt("illegal") == 1;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Read once when AppConfig is initialised, so GameSDK must already hold its context at that
     * moment. The methods that call getContext() themselves instead use the context current at
     * each call.
     */
    private static Context context = GameSDK.defaultSDK().getContext();

    /**
     * Returns the stored address. When none is stored or it is empty, it asks DeviceUtil for one
     * and writes it, so later calls reuse it. An empty result is written too, but it is fetched
     * again on the next call because the emptiness check fails again.
     */
    public static String getOrCreateMacAddress() {
        Context app = GameSDK.defaultSDK().getContext();
        String macAddress = PreferenceHelper.readString(app, "sdk_config", "mac_address", null);
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = DeviceUtil.getMacAddress(app);
            PreferenceHelper.write(app, "sdk_config", "mac_address", macAddress);
        }
        return macAddress;
    }

    public static String getUsername() {
        return PreferenceHelper.readString(context, "sdk_config", "username");
    }

    public static void setUsername(String username) {
        PreferenceHelper.write(context, "sdk_config", "username", username);
    }

    public static String getPassword() {
        return PreferenceHelper.readString(context, "sdk_config", "pwd");
    }

    public static void setPassword(String password) {
        PreferenceHelper.write(context, "sdk_config", "pwd", password);
    }

    /**
     * Falls back to "86" when no code has been saved.
     */
    public static String getCountryCode() {
        return PreferenceHelper.readString(context, "sdk_config", "country_code", "86");
    }

    public static void setCountryCode(String code) {
        PreferenceHelper.write(context, "sdk_config", "country_code", code);
    }

    public static void setLoginPhone(String phone) {
        PreferenceHelper.write(context, "sdk_config", "login_phone", phone);
    }

    public static String getLoginPhone() {
        return PreferenceHelper.readString(context, "sdk_config", "login_phone");
    }

    public static boolean isAutoLogin() {
        return PreferenceHelper.readBoolean(context, "sdk_config", "auto_login", false);
    }

    public static void setAutoLogin(boolean autoLogin) {
        PreferenceHelper.write(context, "sdk_config", "auto_login", autoLogin);
    }

    public static boolean isShowMainAccountTip() {
        return PreferenceHelper.readBoolean(context, "sdk_config", "s_m_a_t", true);
    }

    public static void setShowMainAccountTip(boolean showMainAccountTip) {
        PreferenceHelper.write(context, "sdk_config", "s_m_a_t", showMainAccountTip);
    }

    /**
     * Falls back to 10 when nothing has been saved.
     */
    public static int getUserCount() {
        return PreferenceHelper.readInt(context, "sdk_config", "user_count", 10);
    }

    public static void setUserCount(int count) {
        PreferenceHelper.write(context, "sdk_config", "user_count", count);
    }

    /**
     * The y coordinate is kept under "position__y", the same key getPosition reads, so the read
     * and the write must change together or saved positions are lost.
     */
    public static void setPosition(int x, int y) {
        PreferenceHelper.write(context, "sdk_config", "position_x", x);
        PreferenceHelper.write(context, "sdk_config", "position__y", y);
    }

    public static void setToolPosition(int x, int y) {
        PreferenceHelper.write(context, "sdk_config", "tool_position_x", x);
        PreferenceHelper.write(context, "sdk_config", "tool_position_y", y);
    }

    /**
     * Returns {x, y}. When no y is saved, it defaults to half the screen height minus dp(90). For
     * example, on a 1920-pixel-tall screen where dp(90) came to 135, that is 960 - 135 = 825.
     */
    public static int[] getPosition() {
        return new int[]{
                PreferenceHelper.readInt(context, "sdk_config", "position_x"),
                PreferenceHelper.readInt(context, "sdk_config", "position__y", ViewUtils.getScreenHeight() / 2 - ViewUtils.dp(90))
        };
    }

    /**
     * Returns {x, y}. When no y is saved, it defaults to a third of the screen height, for example
     * 640 on a 1920-pixel-tall screen.
     */
    public static int[] getToolPosition() {
        return new int[]{
                PreferenceHelper.readInt(context, "sdk_config", "tool_position_x"),
                PreferenceHelper.readInt(context, "sdk_config", "tool_position_y", ViewUtils.getScreenHeight() / 3)
        };
    }

    public static void setNoticeId(int noticeId) {
        PreferenceHelper.write(context, "sdk_config", "notice_id", noticeId);
    }

    public static int getNoticeId() {
        return PreferenceHelper.readInt(context, "sdk_config", "notice_id");
    }

    /**
     * Cycles the stored counter 0→1→2→0 and returns true only when the stored value was 0. With 0
     * stored, first is true and 1 is written. With 2 stored, count becomes 3, which is not below
     * 3, so 0 is written and the next call returns true again. So it returns true on the first
     * call and on every third call after that.
     */
    public static boolean advanceLoginCount() {
        int count = PreferenceHelper.readInt(context, "sdk_config", "login_count", 0);
        boolean first = count == 0;
        count++;
        PreferenceHelper.write(context, "sdk_config", "login_count", count < 3 ? count : 0);
        return first;
    }

    public static void savePublishKey(String publishKey) {
        Logger.debug("save publish key", publishKey);
        PreferenceHelper.write(context, "sdk_config", "rsa", publishKey);
    }

    public static String getPublishKey() {
        String publishKey = PreferenceHelper.readString(GameSDK.defaultSDK().getContext(), "sdk_config", "rsa", null);
        Logger.debug("get publish key", publishKey);
        return publishKey;
    }

    public static boolean isShowFloatTip() {
        return PreferenceHelper.readBoolean(context, "sdk_config", "show_float_tip", true);
    }

    public static void setShowFloatTip(boolean showFloatTip) {
        PreferenceHelper.write(context, "sdk_config", "show_float_tip", showFloatTip);
    }

    public static boolean isShowHideFloatTip() {
        return PreferenceHelper.readBoolean(context, "sdk_config", "show_hide_float_tip", true);
    }

    public static void setShowHideFloatTip(boolean showHideFloatTip) {
        PreferenceHelper.write(context, "sdk_config", "show_hide_float_tip", showHideFloatTip);
    }

    public static boolean isDebugShowLog() {
        return PreferenceHelper.readBoolean(context, "sdk_config", "debug_show_log", false);
    }

    public static void setDebugShowLog(boolean showLog) {
        PreferenceHelper.write(context, "sdk_config", "debug_show_log", showLog);
    }

    public static void setAppServer(String server) {
        PreferenceHelper.write(context, "sdk_config", "app_server", server);
    }

    public static String getAppServer() {
        return PreferenceHelper.readString(context, "sdk_config", "app_server");
    }

    public static void setSavedServer(String server) {
        PreferenceHelper.write(context, "sdk_config", "saved_server", server);
    }

    public static String getSavedServer() {
        return PreferenceHelper.readString(context, "sdk_config", "saved_server");
    }

    /**
     * Returns the stored uuid. When none is stored or it is empty, it generates one through
     * DeviceUtil and saves it, so the same id comes back on later calls.
     */
    public static String getOrCreateUuid() {
        String uuid = PreferenceHelper.readString(GameSDK.defaultSDK().getContext(), "sdk_config", "uuid", null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = DeviceUtil.generateUuid(GameSDK.defaultSDK().getContext());
            PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "uuid", uuid);
        }
        return uuid;
    }

    /**
     * True whenever the stored date string differs from DeviceUtil.today(), including when no date
     * has been saved yet. markActivityShown stores today's string, so this returns false until the
     * day string changes.
     */
    public static boolean isActivityNotShownToday() {
        return !DeviceUtil.today().equals(PreferenceHelper.readString(context, "sdk_config", "activity_shown_date"));
    }

    public static void markActivityShown() {
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "activity_shown_date", DeviceUtil.today());
    }
}
