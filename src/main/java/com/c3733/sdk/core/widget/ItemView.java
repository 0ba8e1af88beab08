/*
 * A reusable panel menu row. bind shows the title and the arrow, plus the refresh button when the
 * model asks for it. showSpacer turns the same view into a plain grey gap and drops the model. A
 * tap on the refresh button reports the model's id to the action listener. Spacers, and rows with
 * no listener, ignore taps.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;

/**
 * 面板菜单的一行：标题、可选的刷新按钮和箭头；作为分隔行时只显示底色
 */
public final class ItemView extends LinearLayout implements View.OnClickListener {

    private final TextView titleView;
    private final ImageView refreshView, arrowView;
    private ItemActionListener listener;
    private ItemModel model;

    public ItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(ViewUtils.dp(28), 0, ViewUtils.dp(28), 0);
        titleView = ViewUtils.createAlignedTextView(context, "", 0xFF333333, Gravity.CENTER_VERTICAL, false, ViewUtils.dp(30));
        // Width 0 with weight 1 lets the title fill the space the fixed-size icons leave.
        addView(titleView, new LayoutParams(0, -1, 1));
        refreshView = ViewUtils.createImageView(context, "ic_refresh");
        refreshView.setOnClickListener(this);
        addView(refreshView, ViewUtils.dp(60), ViewUtils.dp(60));
        arrowView = ViewUtils.createImageView(context, "arrow_right_black");
        addView(arrowView, ViewUtils.dp(20), ViewUtils.dp(30));
    }

    public void setActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void bind(ItemModel model) {
        this.model = model;
        // Restores everything showSpacer hid, because the same view may switch between the two
        // roles.
        setBackgroundColor(0xFFFFFFFF);
        titleView.setVisibility(VISIBLE);
        arrowView.setVisibility(VISIBLE);
        titleView.setText(model.title);
        refreshView.setVisibility(model.refreshable ? VISIBLE : GONE);
    }

    public void showSpacer() {
        // Clearing the model makes onClick ignore taps while the view is a spacer.
        model = null;
        setBackgroundColor(0xFFF5F5F5);
        titleView.setVisibility(GONE);
        refreshView.setVisibility(GONE);
        arrowView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the refresh icon uses this click listener.
        if (listener != null && model != null) {
            listener.onRefreshClick(v, model.id);
        }
    }
}
