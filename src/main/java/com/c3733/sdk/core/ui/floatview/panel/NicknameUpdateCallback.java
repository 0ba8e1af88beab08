/*
 * Handles the reply to a nickname change for a NicknamePage. Both paths close the loading dialog
 * and toast a message. Only a successful response stores the returned nickname in the shared
 * UserInfo and then lets the page complete.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.ToastUtil;

/**
 * 昵称修改成功后更新当前用户并完成表单
 */
final class NicknameUpdateCallback extends ApiCallback {

    private final NicknamePage page;

    NicknameUpdateCallback(NicknamePage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        ToastUtil.show(response.getMessage());
        // A response can arrive and still report failure; its message is shown, but nothing is
        // stored and the page stays open.
        if (response.isSuccess()) {
            UserInfo.getInstance().nickname = response.getString("nickname");
            page.complete();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        LoadingDialog.dismiss();
        ToastUtil.show(message);
    }
}
