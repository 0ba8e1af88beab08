/*
 * Maps each account, SMS, sub-account, order and payment action to one server path and its named
 * form fields, all sent through ApiClient.post, which adds the shared device, game and channel
 * fields and runs the request in the background. Replies reach the caller's ApiCallback on the
 * main thread. Only refresh inspects the reply itself, storing user and game data before passing
 * it on. The payment calls send the order_id already held in PayParams rather than the order
 * details.
 */
package com.c3733.sdk.core.net;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.model.GameConfig;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.params.PayParams;

import static com.c3733.sdk.core.net.ApiClient.params;
import static com.c3733.sdk.core.net.ApiClient.post;

/**
 * 账号、登录与支付接口
 */
public final class AccountApi {

    private AccountApi() {
    }

    /**
     * 初始化，回复中有 config、game_id、illegal
     */
    public static void init(ApiCallback callback) {
        // The MAC address from AppConfig is the only field specific to this call; the rest are the
        // shared fields post adds.
        post("sdk/init", params("mac", AppConfig.getOrCreateMacAddress()), callback);
    }

    /**
     * @param type 3 登录，4 找回密码，5 绑定手机
     */
    public static void sendSmsCode(String phone, String areaCode, String type, ApiCallback callback) {
        post("sms/send", params("phone", phone, "area_code", areaCode, "type", type), callback);
    }

    public static void loginBySms(String phone, String code, ApiCallback callback) {
        post("login/sms", params("phone", phone, "code", code), callback);
    }

    public static void login(String username, String password, ApiCallback callback) {
        post("login/account", params("username", username, "password", password), callback);
    }

    public static void register(String username, String password, ApiCallback callback) {
        post("register", params("username", username, "password", password), callback);
    }

    public static void resetPassword(String phone, String code, String areaCode, String password, ApiCallback callback) {
        post("password/reset", params("phone", phone, "code", code, "area_code", areaCode, "password", password), callback);
    }

    public static void bindPhone(String phone, String code, String areaCode, ApiCallback callback) {
        post("phone/bind", params("phone", phone, "code", code, "area_code", areaCode), callback);
    }

    public static void getSubAccounts(int page, ApiCallback callback) {
        // The page number is sent as text because every form field is a String.
        post("sub/list", params("page", String.valueOf(page)), callback);
    }

    /**
     * 重新读取用户和游戏信息，存入 UserInfo 与 GameConfig 后再交给 callback
     */
    public static void refresh(final ApiCallback callback) {
        // params() starts empty; any token for this call is the session token that post adds.
        post("user/info", params(), new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                UserInfo user = UserInfo.getInstance();
                // Only a reply with code 1 updates stored data; either way the caller still gets
                // onSuccess and must check isSuccess itself.
                if (response.isSuccess()) {
                    // With nobody logged in the user part is skipped, but the game settings are
                    // still refreshed.
                    if (user != null) {
                        // getJSONObject never returns null, so a missing user or game object just
                        // leaves the stored values unchanged.
                        user.update(response.getJSONObject("user"));
                    }
                    GameConfig.getInstance().update(response.getJSONObject("game"));
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int code, String message) {
                // Network and HTTP failures pass straight through without touching stored data.
                callback.onFailure(code, message);
            }
        });
    }

    public static void getCardPass(String cardId, ApiCallback callback) {
        post("card/pass", params("card_id", cardId), callback);
    }

    public static void createOrder(PayParams payParams, ApiCallback callback) {
        // Builds the order from the game-side fields in PayParams: its own order id, product,
        // amount, role, server and extra.
        post("order/create", params("cp_order_id", payParams.cp_order_id, "product_name", payParams.product_name,
                "amount", payParams.amount, "role_id", payParams.role_id, "role_name", payParams.role_name,
                "server_id", payParams.server_id, "extra", payParams.extra), callback);
    }

    public static void queryOrder(String orderId, ApiCallback callback) {
        post("order/query", params("order_id", orderId), callback);
    }

    /**
     * 平台币支付
     */
    public static void pay(PayParams payParams, ApiCallback callback) {
        post("pay/ptb", params("order_id", payParams.order_id), callback);
    }

    public static void payByCard(PayParams payParams, String channel, String cardNumber, String cardPassword,
                                 ApiCallback callback) {
        post("pay/card", params("order_id", payParams.order_id, "channel", channel, "card_number", cardNumber,
                "card_password", cardPassword), callback);
    }

    /**
     * @param type 渠道类型，如 card 为充值卡
     */
    public static void getPayChannels(String type, ApiCallback callback) {
        post("pay/channels", params("type", type), callback);
    }

    public static void wechatPay(PayParams payParams, ApiCallback callback) {
        // Also forwards pay_params from PayParams alongside the order id.
        post("pay/wechat", params("order_id", payParams.order_id, "pay_params", payParams.pay_params), callback);
    }

    public static void nowpay(PayParams payParams, ApiCallback callback) {
        post("pay/nowpay", params("order_id", payParams.order_id), callback);
    }
}
