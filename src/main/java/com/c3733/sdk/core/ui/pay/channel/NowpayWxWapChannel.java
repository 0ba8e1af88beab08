package com.c3733.sdk.core.ui.pay.channel;

import android.os.Bundle;

import com.c3733.sdk.core.net.AccountApi;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.params.PayParams;

/**
 * ipaynow 微信 WAP 支付：向服务器要 token_id，再打开支付网页
 */
public final class NowpayWxWapChannel extends PayChannel {

    public NowpayWxWapChannel(PaymentActivity activity, PayParams payParams) {
        super(activity, payParams);
    }

    @Override
    public void start() {
        LoadingDialog.show(activity, "正在发起支付...");
        AccountApi.nowpay(payParams, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                LoadingDialog.dismiss();
                if (response.isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("token_id", response.getString("token_id"));
                    activity.startPay(bundle);
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                LoadingDialog.dismiss();
                ToastUtil.show(message);
            }
        });
    }
}
