/*
 * Finishes the phone-bind request started by PhoneBindView's confirm button, always closing the
 * loading dialog first. On a successful reply it records the phone, clears the bind-phone flag on
 * a valid stored user, stops the SMS countdown and closes the flow. On onFailure, or on a reply
 * that is not successful, it signals an error and shows the message.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.AccountHolder;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.common.UserStore;
import com.c3733.sdk.core.state.SmsCountdown;

final class BindCallback extends ApiCallback {

    private PhoneBindView owner;
    /**
     * The number validated when confirm was tapped, not the field's text at reply time.
     */
    private final String phone;

    BindCallback(PhoneBindView view, String phoneNumber) {
        super();
        owner = view;
        phone = phoneNumber;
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

        if (response.isSuccess()) {
            AccountHolder.getInstance().phone = phone;
            UserInfo user = CoreApi.getUserInfo();
            if (user != null && user.isValid()) {
                user.needBindPhone = false;
                UserStore.save(user);
            }
            SmsCountdown.getInstance().stop();
            ToastUtil.show("绑定成功");
            owner.controller.close();
        } else {
            owner.controller.notifyError();
            ToastUtil.show(response.getMessage());
        }
    }
}
