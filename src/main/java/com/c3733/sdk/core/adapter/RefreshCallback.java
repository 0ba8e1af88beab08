/*
 * Finishes a refresh started by RefreshListAdapter.onRefreshClick. It stops the tapped view's spin
 * in both outcomes and shows the result as a toast. On any reply delivered to onSuccess, even one
 * reporting failure, it reloads the adapter's panel.
 */
package com.c3733.sdk.core.adapter;

import android.view.View;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.ToastUtil;

final class RefreshCallback extends ApiCallback {
    private RefreshListAdapter adapter;
    private final View view;

    RefreshCallback(RefreshListAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onFailure(int errorCode, String message) {
        ToastUtil.show(message);
        view.clearAnimation();
    }

    @Override
    public void onSuccess(ApiResponse resp) {
        if (resp.isSuccess()) {
            ToastUtil.show("已刷新");
        } else {
            ToastUtil.show(resp.getMessage());
        }
        view.clearAnimation();
        adapter.panel.refresh();
    }
}
