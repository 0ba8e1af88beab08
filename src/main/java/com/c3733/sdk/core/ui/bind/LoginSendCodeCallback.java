/*
 * Handles the reply to a login SMS-code request. On a transport failure, or on a response that
 * reports no success, it resets the send-code button, stops the shared SMS countdown, tells the
 * controller about the error and toasts the message. On success it only toasts the server message.
 * Both paths dismiss the loading dialog first.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.state.SmsCountdown;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.ToastUtil;

final class LoginSendCodeCallback extends ApiCallback {

    private PhoneLoginView loginView;

    LoginSendCodeCallback(PhoneLoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void onFailure(int errorCode, String msg) {
        LoadingDialog.dismiss();

        loginView.sendCodeButton.setTextColor(0xffff6905);
        loginView.sendCodeButton.setClickable(true);
        loginView.sendCodeButton.setText("获取验证码");
        // Stopping here undoes the countdown that PhoneLoginView.onClick starts before sending.
        SmsCountdown.getInstance().stop();
        loginView.controller.notifyError();
        ToastUtil.show(msg);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();

        if (!response.isSuccess()) {
            loginView.sendCodeButton.setTextColor(0xffff6905);
            loginView.sendCodeButton.setClickable(true);
            loginView.sendCodeButton.setText("获取验证码");
            loginView.controller.notifyError();
            ToastUtil.show(response.getMessage());
            SmsCountdown.getInstance().stop();
        } else {
            ToastUtil.show(response.getMessage());
        }
    }

}
