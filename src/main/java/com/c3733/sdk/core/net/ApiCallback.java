package com.c3733.sdk.core.net;

/**
 * 接口回调，在主线程调用
 */
public abstract class ApiCallback {

    /**
     * 收到服务器的回复，业务是否成功看 {@link ApiResponse#isSuccess()}
     */
    public abstract void onSuccess(ApiResponse response);

    /**
     * 请求没有得到回复
     *
     * @param code HTTP 状态码，连接失败时为 -1
     */
    public abstract void onFailure(int code, String message);
}
