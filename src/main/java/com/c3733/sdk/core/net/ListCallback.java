/*
 * Serves API calls that return a list. On a reply or a network failure it first dismisses the
 * loading dialog and then calls onDone. After that it either hands the data's list array to onList
 * or shows the message as a toast.
 */
package com.c3733.sdk.core.net;

import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.ToastUtil;

import org.json.JSONArray;

/**
 * 读取回复中 list 数组的回调：关闭加载框，失败时提示
 */
public abstract class ListCallback extends ApiCallback {

    protected abstract void onList(JSONArray list);

    /**
     * 收到任何回复之后、处理回复之前调用
     */
    protected void onDone() {
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        onDone();
        if (response.isSuccess()) {
            JSONArray list = response.getData().optJSONArray("list");
            // A reply without a "list" array becomes an empty array, so onList never receives
            // null.
            onList(list == null ? new JSONArray() : list);
        } else {
            ToastUtil.show(response.getMessage());
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        LoadingDialog.dismiss();
        onDone();
        ToastUtil.show(message);
    }
}
