/*
 * Finishes the send-SMS-code request from PhoneBindView, always closing the loading dialog first.
 * On onFailure, or on a reply that is not successful, it puts the send-code button back to its
 * clickable default. It also stops the shared countdown started before the request, signals an
 * error and shows the message.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.state.SmsCountdown;

final class SendCodeCallback extends ApiCallback {

    private PhoneBindView owner;

    SendCodeCallback(PhoneBindView view) {
        super();
        owner = view;
    }

    @Override
    public final void onFailure(int code, String message) {
        LoadingDialog.dismiss();

        // These three settings match CountdownTask's zero state, so the button looks as if the
        // countdown had run out.
        owner.sendCodeButton.setTextColor(0xFFFF6905);
        owner.sendCodeButton.setClickable(true);
        owner.sendCodeButton.setText("获取验证码");
        SmsCountdown.getInstance().stop();
        owner.controller.notifyError();
        ToastUtil.show(message);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();

        // A reply that arrives but reports no success is handled like a failure.
        if (!response.isSuccess()) {
            owner.sendCodeButton.setTextColor(0xFFFF6905);
            owner.sendCodeButton.setClickable(true);
            owner.sendCodeButton.setText("获取验证码");
            owner.controller.notifyError();
            ToastUtil.show(response.getMessage());
            SmsCountdown.getInstance().stop();
        } else {
            // The server message is shown once on either outcome.
            ToastUtil.show(response.getMessage());
        }
    }
}
