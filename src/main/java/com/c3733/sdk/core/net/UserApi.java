/*
 * Static wrappers for the floating-window user endpoints. Each builds its form fields with
 * ApiClient.params and posts to a fixed path through ApiClient.post, passing the caller's callback
 * on unchanged. The private constructor blocks instances.
 */
package com.c3733.sdk.core.net;

import static com.c3733.sdk.core.net.ApiClient.params;
import static com.c3733.sdk.core.net.ApiClient.post;

/**
 * 悬浮窗中用户数据的接口
 */
public final class UserApi {

    private UserApi() {
    }

    public static void updateNickname(String nickname, ApiCallback callback) {
        post("user/nickname", params("nickname", nickname), callback);
    }

    public static void certify(String realName, String idCard, ApiCallback callback) {
        post("user/certify", params("real_name", realName, "id_card", idCard), callback);
    }

    public static void getCards(ApiCallback callback) {
        post("card/list", params(), callback);
    }

    public static void getOrders(ApiCallback callback) {
        post("order/list", params(), callback);
    }

    public static void getServers(int page, ApiCallback callback) {
        // The page number is sent as a decimal string, so page 3 goes out as "3". FloatMenu starts
        // at 1 and moves on only after a non-empty page.
        post("server/list", params("page", String.valueOf(page)), callback);
    }

    public static void getMessages(int page, ApiCallback callback) {
        post("message/list", params("page", String.valueOf(page)), callback);
    }

    public static void getLabels(ApiCallback callback) {
        post("label/list", params(), callback);
    }
}
