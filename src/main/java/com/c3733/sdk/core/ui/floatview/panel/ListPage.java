package com.c3733.sdk.core.ui.floatview.panel;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.widget.EmptyView;

import org.json.JSONArray;

/**
 * 面板中的列表页，列表为空时显示 EmptyView
 */
final class ListPage extends BaseLayout {

    ListView listView;
    private EmptyView emptyView;

    ListPage(Context context, String emptyMessage) {
        super(context);
        emptyView.setMessage(emptyMessage);
    }

    @Override
    protected void initViews(Context context) {
        setBackgroundColor(0xFFFFFFFF);
        listView = new ListView(context);
        addView(listView, new RelativeLayout.LayoutParams(-1, -1));
        emptyView = new EmptyView(context);
        addView(emptyView, new RelativeLayout.LayoutParams(-1, -1));
        listView.setEmptyView(emptyView);
    }

    void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * 读取回复中 list 数组的回调
     */
    abstract static class ListCallback extends ApiCallback {

        abstract void onList(JSONArray list);

        @Override
        public final void onSuccess(ApiResponse response) {
            LoadingDialog.dismiss();
            if (response.isSuccess()) {
                JSONArray list = response.getData().optJSONArray("list");
                onList(list == null ? new JSONArray() : list);
            } else {
                ToastUtil.show(response.getMessage());
            }
        }

        @Override
        public final void onFailure(int code, String message) {
            LoadingDialog.dismiss();
            ToastUtil.show(message);
        }
    }
}
