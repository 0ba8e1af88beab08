/*
 * A vertical, centered layout with a close icon and hint text, at least 200 dp tall, that acts as
 * the drop target for hiding the ball. isInside tests a touch against the bottom band of the
 * screen with that height.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.c3733.sdk.core.ViewUtils;

/**
 * 拖动悬浮球时出现在屏幕底部的关闭区域
 */
public final class FloatCloseZone extends LinearLayout {

    private final int zoneHeight;

    public FloatCloseZone(Context context) {
        super(context);
        zoneHeight = ViewUtils.dp(200);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(zoneHeight);
        setBackgroundColor(0x99000000);
        addView(ViewUtils.createImageView(context, "close"), ViewUtils.dp(80), ViewUtils.dp(80));
        addView(ViewUtils.createTextView(context, "拖到此处隐藏", 0xFFFFFFFF, ViewUtils.dp(26)));
    }

    /**
     * @return 屏幕上的这个点是否落在关闭区域
     */
    public boolean isInside(int x, int y) {
        // x is ignored; e.g. with a 2000 px screen and a 400 px zoneHeight, any y of 1600 or more
        // counts as inside.
        return y >= ViewUtils.getScreenHeight() - zoneHeight;
    }
}
