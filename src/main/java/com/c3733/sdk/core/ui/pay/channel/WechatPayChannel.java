/*
 * Requests a payment link through AccountApi.wechatPay and, on a successful reply, passes its
 * pay_url value with the activity to ViewUtils.startView.
 */
package com.c3733.sdk.core.ui.pay.channel;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.net.AccountApi;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.params.PayParams;

/**
 * 微信支付：向服务器要支付链接，交给微信打开
 */
public final class WechatPayChannel extends PayChannel {

    public WechatPayChannel(PaymentActivity activity, PayParams payParams) {
        super(activity, payParams);
    }

    @Override
    protected void request(ApiCallback callback) {
        // payParams is the order given to the constructor and kept in PayChannel.
        AccountApi.wechatPay(payParams, callback);
    }

    @Override
    protected void onReady(ApiResponse response) {
        ViewUtils.startView(activity, response.getString("pay_url"));
    }
}
