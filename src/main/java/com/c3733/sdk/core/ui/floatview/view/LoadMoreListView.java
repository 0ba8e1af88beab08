/*
 * A ListView that listens to its own scroll and asks its OnCompleteListener for more data once the
 * last row is visible, with a footer text showing the state. Callers wrap each request in
 * startLoading and stopLoading, and call showNoMore when the data ends. While either loading or
 * complete is set, no further requests fire.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.page.OnCompleteListener;

/**
 * 分页列表：滑到底部时通知 OnCompleteListener 加载下一页，底部显示加载状态
 */
public final class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private final TextView footer;
    private OnCompleteListener listener;
    private boolean loading;
    private boolean complete;

    public LoadMoreListView(Context context) {
        super(context);
        footer = ViewUtils.createTextView(context, "", 0xFF999999, ViewUtils.dp(24));
        footer.setLayoutParams(new AbsListView.LayoutParams(-1, ViewUtils.dp(70)));
        // The footer is added as not selectable and carries no data object.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    boolean isLoading() {
        return loading;
    }

    public void startLoading() {
        loading = true;
        footer.setText("加载中...");
    }

    public void stopLoading() {
        loading = false;
        // Keeps the "没有更多了" text once the end has been reached.
        if (!complete) {
            footer.setText("");
        }
    }

    /**
     * Unlike showNoMore, this changes only the flag and leaves the footer text alone; passing
     * false lets scrolling request again.
     */
    void setLoadComplete(boolean complete) {
        this.complete = complete;
    }

    public void showNoMore() {
        complete = true;
        footer.setText("没有更多了");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer, so > 1 means there is at least one data row; e.g. 10
        // rows plus the footer give 11, and the request fires once first + visible reaches 11.
        if (!loading && !complete && listener != null && totalItemCount > 1
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            listener.onComplete();
        }
    }
}
