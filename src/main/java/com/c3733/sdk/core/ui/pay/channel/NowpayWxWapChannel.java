/*
 * Asks the server for a token_id through AccountApi.nowpay and, once PayChannel.start sees a
 * successful reply, hands it to PaymentActivity.startPay in a Bundle.
 */
package com.c3733.sdk.core.ui.pay.channel;

import android.os.Bundle;

import com.c3733.sdk.core.net.AccountApi;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.params.PayParams;

/**
 * ipaynow 微信 WAP 支付：向服务器要 token_id，再打开支付网页
 */
public final class NowpayWxWapChannel extends PayChannel {

    public NowpayWxWapChannel(PaymentActivity activity, PayParams payParams) {
        super(activity, payParams);
    }

    @Override
    protected void request(ApiCallback callback) {
        AccountApi.nowpay(payParams, callback);
    }

    @Override
    protected void onReady(ApiResponse response) {
        Bundle bundle = new Bundle();
        // The key must stay "token_id", the name startPay reads back from the Bundle.
        bundle.putString("token_id", response.getString("token_id"));
        activity.startPay(bundle);
    }
}
