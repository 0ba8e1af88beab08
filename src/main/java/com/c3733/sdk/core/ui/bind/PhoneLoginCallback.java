/*
 * Completes an SMS login. After dismissing the loading dialog, it builds a UserInfo from the
 * response fields and marks it as a phone login with an empty password and the device id. It then
 * saves the phone number and hands the user to the controller. Failures and unsuccessful responses
 * only toast their message.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.LoadingDialog;

final class PhoneLoginCallback extends ApiCallback {

    private PhoneLoginView loginView;
    /**
     * The number entered when the request was sent; it is copied into the UserInfo rather than
     * read from the response.
     */
    private final String phone;

    PhoneLoginCallback(PhoneLoginView loginView, String phone) {
        this.loginView = loginView;
        this.phone = phone;
    }

    @Override
    public final void onFailure(int errorCode, String msg) {
        LoadingDialog.dismiss();
        loginView.showToast(msg);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();

        if (response.isSuccess()) {
            UserInfo userInfo = new UserInfo();
            userInfo.userId = response.getString("a");
            userInfo.token = response.getString("b");
            userInfo.phoneLogin = true;
            userInfo.nickname = response.getString("d");
            userInfo.birthday = response.getString("birthday");
            userInfo.phone = phone;
            userInfo.password = "";
            userInfo.deviceId = ViewUtils.getDeviceId(loginView.getContext());

            // Saving the number lets PhoneLoginView.loadData pre-fill it on the next visit.
            AppConfig.setLoginPhone(phone);

            loginView.controller.onLoginSuccess(userInfo, false);
        } else {
            loginView.showToast(response.getMessage());
        }
    }

}
