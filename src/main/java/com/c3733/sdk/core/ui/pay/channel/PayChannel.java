/*
 * Base for payment methods with a two-step flow: start shows a loading dialog and calls the
 * subclass's request with its own callback. A reply that isSuccess goes to onReady; any other
 * reply, or a network failure, is only shown as a toast. Subclasses therefore never see failed
 * replies in onReady.
 */
package com.c3733.sdk.core.ui.pay.channel;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.params.PayParams;

/**
 * 一种支付方式：先向服务器要支付信息，拿到后交出支付
 */
public abstract class PayChannel {

    protected final PaymentActivity activity;
    protected final PayParams payParams;

    protected PayChannel(PaymentActivity activity, PayParams payParams) {
        this.activity = activity;
        this.payParams = payParams;
    }

    protected abstract void request(ApiCallback callback);

    protected abstract void onReady(ApiResponse response);

    public final void start() {
        LoadingDialog.show(activity, "正在发起支付...");
        request(new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // Dismissed first on every path, so the dialog is gone before onReady or the
                // toast.
                LoadingDialog.dismiss();
                if (response.isSuccess()) {
                    onReady(response);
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
