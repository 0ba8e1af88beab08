/*
 * One row of a payment-channel list: a name with a smaller description under it. setType picks the
 * layout, with TYPE_CARD hiding the description and centering the name, and bind fills both texts
 * from a PayChannel bean. The name's color follows the row's selected state, which CardPayPopup
 * toggles when a row is picked.
 */
package com.c3733.sdk.core.ui.pay.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.bean.PayChannel;

/**
 * 支付渠道的一项：列表型显示名称与说明，卡片型只显示名称
 */
public final class PayChannelView extends LinearLayout {

    public static final int TYPE_LIST = 0;
    public static final int TYPE_CARD = 1;

    private final TextView nameView, descriptionView;

    public PayChannelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(ViewUtils.dp(28), ViewUtils.dp(20), ViewUtils.dp(28), ViewUtils.dp(20));
        nameView = ViewUtils.createAlignedTextView(context, "", 0xFF333333, Gravity.LEFT, false, ViewUtils.dp(28));
        // Replaces the single color set just above with a two-color list switched by the selected
        // state.
        nameView.setTextColor(ViewUtils.createSelectedColorList(0xFFFF6905, 0xFF333333));
        addView(nameView, -1, -2);
        descriptionView = ViewUtils.createAlignedTextView(context, "", 0xFF999999, Gravity.LEFT, false, ViewUtils.dp(22));
        addView(descriptionView, -1, -2);
    }

    public void setType(int type) {
        // Any value other than TYPE_CARD is laid out like TYPE_LIST.
        descriptionView.setVisibility(type == TYPE_CARD ? GONE : VISIBLE);
        nameView.setGravity(type == TYPE_CARD ? Gravity.CENTER : Gravity.LEFT);
    }

    public void bind(PayChannel channel) {
        nameView.setText(channel.name);
        descriptionView.setText(channel.description);
    }
}
