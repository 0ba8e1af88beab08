/*
 * A TextView that renders the agreement prompt from HTML and makes its links tappable.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;

/**
 * 用户协议提示，协议名为可点击的链接
 */
public final class AgreementView extends TextView {

    public AgreementView(Context context) {
        super(context);
        setTextColor(0xFF767575);
        setLinkTextColor(0xFF31AAFF);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dp(22));
        // LinkMovementMethod is what makes the link spans from setAgreementText respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setAgreementText(String html) {
        // Html.fromHtml turns anchor tags into clickable link spans.
        setText(Html.fromHtml(html));
    }
}
