/*
 * Handles login and register replies for a card view. Both outcomes dismiss the loading dialog. A
 * failure or an unsuccessful reply shows its message on the view. Success builds a UserInfo from
 * the data, saves the username and password in AppConfig, and passes the user to the controller's
 * onLoginSuccess with false.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.LoadingDialog;

/**
 * 账号登录和注册的回复：成功时记住账号密码并登录
 */
final class AccountLoginCallback extends ApiCallback {

    private BaseCardView view;
    private final String username;
    private final String password;

    AccountLoginCallback(BaseCardView view, String username, String password) {
        this.view = view;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onFailure(int errorCode, String msg) {
        LoadingDialog.dismiss();
        view.showToast(msg);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        if (response.isSuccess()) {
            UserInfo userInfo = UserInfo.fromJson(response.getData());
            // The birthday is read from the reply on its own field. The typed password and the
            // device id are added before the user is handed on.
            userInfo.birthday = response.getString("birthday");
            userInfo.password = password;
            userInfo.deviceId = ViewUtils.getDeviceId(view.getContext());
            AppConfig.setUsername(username);
            AppConfig.setPassword(password);
            view.controller.onLoginSuccess(userInfo, false);
        } else {
            view.showToast(response.getMessage());
        }
    }
}
