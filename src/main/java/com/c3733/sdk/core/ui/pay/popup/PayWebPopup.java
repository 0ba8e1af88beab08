/*
 * Full-screen web page laid over PaymentActivity, such as the payment page startPay opens. Its
 * WebView has its own ClientJSInterface bound to the same activity as BOX and routes every link
 * through WebUrlHandler, so pages here drive the activity as the cashier does. initView must run
 * before setTitle or loadUrl, since it creates the views they use.
 */
package com.c3733.sdk.core.ui.pay.popup;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.jsbridge.ClientJSInterface;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.util.BaseWebViewClient;
import com.c3733.sdk.core.util.WebUrlHandler;
import com.c3733.sdk.core.util.WebUtils;

/**
 * 支付界面上的网页弹层，关闭后交给 PaymentActivity.close()
 */
public final class PayWebPopup extends LinearLayout implements View.OnClickListener {

    private final PaymentActivity activity;
    private TextView titleView, closeButton;
    private WebView webView;

    public PayWebPopup(PaymentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void initView() {
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        // Consumes taps so they do not fall through to the cashier below.
        setClickable(true);
        titleView = ViewUtils.createTextView(activity, "", 0xFF000000, ViewUtils.dp(32));
        closeButton = ViewUtils.createTextView(activity, "关闭", 0xFF666666, ViewUtils.dp(26));
        closeButton.setOnClickListener(this);
        addView(ViewUtils.createTitleBar(activity, titleView, closeButton), -1, ViewUtils.dp(90));

        webView = ViewUtils.createWebView(activity, true);
        webView.addJavascriptInterface(new ClientJSInterface(activity, webView), "BOX");
        webView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebUrlHandler.handle(view, url, activity);
                return true;
            }
        });
        addView(webView, new LayoutParams(-1, 0, 1));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void loadUrl(String url) {
        // Prepared the same way as the cashier URL before loading.
        WebUtils.prepareUrl(url);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Only closeButton uses this listener; the WebView is destroyed before close() removes the
        // popup, and close() may then query the order.
        webView.destroy();
        activity.close();
    }
}
