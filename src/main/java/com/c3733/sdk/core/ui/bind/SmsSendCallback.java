/*
 * Both outcomes dismiss the loading dialog, and every message is shown as a toast. A network
 * failure or an unsuccessful reply runs restore, which resets the button, stops the shared
 * countdown and notifies the controller. A successful reply leaves the countdown running.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.state.SmsCountdown;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.ToastUtil;

/**
 * Handles the send-code request of PasswordResetView. A failed request restores the button and
 * stops the countdown.
 */
final class SmsSendCallback extends ApiCallback {

    private PasswordResetView owner;

    SmsSendCallback(PasswordResetView view) {
        owner = view;
    }

    private void restore() {
        owner.sendCodeButton.setTextColor(0xFFFF6905);
        owner.sendCodeButton.setClickable(true);
        owner.sendCodeButton.setText("获取验证码");
        // Without this stop, the next tick from the running countdown would grey the button out
        // and disable it again.
        SmsCountdown.getInstance().stop();
        owner.controller.notifyError();
    }

    @Override
    public final void onFailure(int code, String message) {
        LoadingDialog.dismiss();
        restore();
        ToastUtil.show(message);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        if (!response.isSuccess()) {
            restore();
        }
        ToastUtil.show(response.getMessage());
    }
}
