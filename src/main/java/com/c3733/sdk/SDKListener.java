package com.c3733.sdk;

/**
 * 游戏接收 SDK 结果的回调，在主线程调用
 */
public interface SDKListener {

    void onInitResult(boolean success, String message);

    /**
     * @param userId 登录的账号或所选小号的 id
     * @param token  用于游戏服务器验证
     */
    void onLoginSuccess(String userId, String token);

    void onLogout();

    /**
     * @param code GameSDK.PAY_SUCCESS、PAY_FAILED 或 PAY_CANCEL
     */
    void onPayResult(int code, String message);
}
