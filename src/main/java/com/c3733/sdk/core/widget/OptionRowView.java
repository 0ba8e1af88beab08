/*
 * One row of order details: a grey label and a right-aligned value on a 70dp line, with a divider
 * below. bind fills the two texts from a PaymentRow. setLastRow hides the divider on the final
 * row, and setLabelColor recolours the label.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.bean.PaymentRow;

/**
 * 订单信息的一行：名称与值，除最后一行外底部有分割线
 */
public final class OptionRowView extends LinearLayout {

    private final TextView labelView, valueView;
    private final View divider;

    public OptionRowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, -1, ViewUtils.dp(70));
        labelView = ViewUtils.createAlignedTextView(context, "", 0xFF767575, Gravity.CENTER_VERTICAL, false, ViewUtils.dp(26));
        // Weights 1 and 2 split the width: one third goes to the label and two thirds to the
        // value.
        row.addView(labelView, new LayoutParams(0, -1, 1));
        valueView = ViewUtils.createAlignedTextView(context, "", 0xFF333333, Gravity.CENTER_VERTICAL | Gravity.RIGHT, false, ViewUtils.dp(26));
        row.addView(valueView, new LayoutParams(0, -1, 2));
        divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        addView(divider, -1, ViewUtils.dp(1));
    }

    public void setLabelColor(int color) {
        labelView.setTextColor(color);
    }

    public void bind(PaymentRow row) {
        labelView.setText(row.label);
        valueView.setText(row.value);
    }

    public void setLastRow(boolean lastRow) {
        // Uses GONE rather than INVISIBLE, so the last row gives the divider no space.
        divider.setVisibility(lastRow ? GONE : VISIBLE);
    }
}
