/*
 * A FrameLayout with a white rounded background and a thin grey border, used as a card container.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.c3733.sdk.core.ViewUtils;

/**
 * 白色圆角卡片
 */
public final class CardLayout extends FrameLayout {

    public CardLayout(Context context) {
        super(context);
        setBackgroundDrawable(ViewUtils.createStrokeDrawable(0xFFFFFFFF, ViewUtils.dp(10), ViewUtils.dp(1), 0xFFE5E5E5));
    }
}
