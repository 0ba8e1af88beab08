package com.c3733.sdk.core.ui.pay.channel;

import android.content.Intent;
import android.net.Uri;

import com.c3733.sdk.core.net.AccountApi;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.params.PayParams;

/**
 * 微信支付：向服务器要支付链接，交给微信打开
 */
public final class WechatPayChannel extends PayChannel {

    public WechatPayChannel(PaymentActivity activity, PayParams payParams) {
        super(activity, payParams);
    }

    @Override
    public void start() {
        LoadingDialog.show(activity, "正在发起支付...");
        AccountApi.wechatPay(payParams, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                LoadingDialog.dismiss();
                if (!response.isSuccess()) {
                    ToastUtil.show(response.getMessage());
                    return;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.getString("pay_url")));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Logger.error(e);
                    ToastUtil.show("未找到相关应用");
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
