/*
 * A clickable text span that opens the recharge screen through ViewUtils.showRecharge. It draws
 * its text in orange, at the size given to the constructor, with no underline.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.c3733.sdk.core.ViewUtils;

/**
 * “点我领取金币吧”：打开充值中心
 */
final class CoinClickSpan extends ClickableSpan {

    private final int textSize;

    CoinClickSpan(RebateFloatView owner, int textSize) {
        this.textSize = textSize;
    }

    @Override
    public void onClick(View widget) {
        ViewUtils.showRecharge();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFFFF6905);
        // Overrides the surrounding text size for the span's range.
        ds.setTextSize(textSize);
        ds.setUnderlineText(false);
    }
}
