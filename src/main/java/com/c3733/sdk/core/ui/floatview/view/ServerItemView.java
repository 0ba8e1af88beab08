/*
 * A horizontal row that binds a ServerInfo's name and open time. The name takes all leftover width
 * through weight 1, and the time sits on the right in orange.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.bean.ServerInfo;

/**
 * 开服表的一行：服务器名与开服时间
 */
public final class ServerItemView extends LinearLayout {

    private final TextView nameView, timeView;

    public ServerItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(ViewUtils.dp(28), 0, ViewUtils.dp(28), 0);
        nameView = ViewUtils.createAlignedTextView(context, "", 0xFF333333, Gravity.CENTER_VERTICAL, false, ViewUtils.dp(28));
        addView(nameView, new LayoutParams(0, -1, 1));
        timeView = ViewUtils.createTextView(context, "", 0xFFFF6905, ViewUtils.dp(26));
        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT, so the time is as wide as its text and as
        // tall as the row.
        addView(timeView, -2, -1);
    }

    public void bind(ServerInfo server) {
        nameView.setText(server.name);
        timeView.setText(server.openTime);
    }
}
