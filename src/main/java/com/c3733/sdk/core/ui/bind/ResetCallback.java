/*
 * Both outcomes dismiss the loading dialog, and a failure notifies the controller. Any reply's
 * message is shown as a toast. On success it stops the shared SMS countdown, saves the username
 * the server returns with the new password still in the form, and switches to the account login
 * card, whose loadData fills them in.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.state.SmsCountdown;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.ToastUtil;

/**
 * Finishes a password reset: the account and its new password are filled into the account login
 * form.
 */
final class ResetCallback extends ApiCallback {

    private PasswordResetView owner;

    ResetCallback(PasswordResetView view) {
        owner = view;
    }

    @Override
    public final void onFailure(int code, String message) {
        LoadingDialog.dismiss();
        owner.controller.notifyError();
        ToastUtil.show(message);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        ToastUtil.show(response.getMessage());
        if (response.isSuccess()) {
            SmsCountdown.getInstance().stop();
            AppConfig.setUsername(response.getString("username"));
            // The password is read from the form, not the reply, so the input must still hold it
            // when the reply arrives.
            AppConfig.setPassword(owner.passwordInput.getText().toString());
            owner.controller.showAccountLogin();
        } else {
            owner.controller.notifyError();
        }
    }
}
