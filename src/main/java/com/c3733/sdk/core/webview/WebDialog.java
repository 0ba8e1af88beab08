/*
 * Builds a full-size web view with a title bar (back arrow, centered title, close button, divider)
 * above a WebView and a thin progress bar, and shows it through a WebDialogController. Callers set
 * the URL and an optional POST body, then call load, which creates the controller once and shows
 * the view before loading. UrlOverrideClient handles navigation, and WebDialogChromeClient
 * receives page callbacks. The back key and back arrow step back through history and close once
 * none is left, while the close button always destroys the WebView and dismisses.
 */
package com.c3733.sdk.core.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.util.Logger;

@SuppressLint({ "ResourceAsColor", "JavascriptInterface" })
public final class WebDialog extends BaseLayout implements DialogInterface.OnKeyListener {
    private WebView webView;
    private TextView titleView;
    private ImageView backButton;
    private ImageView closeButton;
    private String url;
    private byte[] postData;
    ProgressBar progressBar;

    // Created lazily by the first load and reused after that. It is null until then, so
    // goBackOrClose and the close button depend on load having run.
    private WebDialogController controller;

    public WebDialog(Context context) {
        super(context);
    }

    /**
     * 能后退则后退，否则关闭窗口
     */
    private void goBackOrClose() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // The WebView is destroyed before the controller dismisses the view.
            webView.destroy();
            this.controller.dismiss();
        }
    }

    @Override
    protected final void bindListeners() {
        webView.setWebViewClient(new UrlOverrideClient(this));
        webView.setWebChromeClient(new WebDialogChromeClient(this));
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    @Override
    protected final void initViews(Context context) {
        this.setBackgroundColor(0xFFFFFFFF);
        RelativeLayout titleBar = new RelativeLayout(context);
        // Using the hash code as the view id gives the title bar an id that the BELOW rules for
        // the WebView and progress bar can point to.
        titleBar.setId(titleBar.hashCode());
        titleBar.setBackgroundColor(0xFFFFFFFF);
        // -1 is MATCH_PARENT, so the bar spans the full width at a scaled height of 100.
        super.addView(titleBar, new RelativeLayout.LayoutParams(-1, scale(100)));

        this.backButton = ViewUtils.createImageView(context, "arrow_left_black");
        this.backButton.setPadding(scale(29), scale(20), scale(29), scale(20));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scale(79), scale(79));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(this.backButton, layoutParams);

        this.titleView = ViewUtils.createTextView(context, "充值中心", Color.BLACK, scale(36));
        layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(this.titleView, layoutParams);

        this.closeButton = ViewUtils.createImageView(context, "close");
        this.closeButton.setPadding(scale(25), scale(27), scale(25), scale(27));
        layoutParams = new RelativeLayout.LayoutParams(scale(80), scale(80));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = scale(4);
        titleBar.addView(this.closeButton, layoutParams);

        View lineView = new View(context);
        lineView.setBackgroundColor(0xFFE5E5E5);
        layoutParams = new RelativeLayout.LayoutParams(-1, scale(1));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(lineView, layoutParams);

        this.webView = ViewUtils.createWebView(context, true);
        // Exposes this object to page scripts under the name ttw_w.
        this.webView.addJavascriptInterface(this, "ttw_w");
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(-1, -1);
        webViewParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        super.addView(this.webView, webViewParams);

        // Added after the WebView with the same BELOW rule, so it sits over the top edge of the
        // page area.
        this.progressBar = ViewUtils.createProgressBar(context);
        layoutParams = new RelativeLayout.LayoutParams(-1, scale(10));
        layoutParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        super.addView(this.progressBar, layoutParams);
    }

    @Override
    protected final void onBind(Context context) {

    }

    @Override
    protected final void onUnbind(Context context) {

    }

    /**
     * 设置标题
     * @param title 标题
     */
    public final void setTitle(String title) {
        this.titleView.setText(title);
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setPostData(byte[] postData) {
        this.postData = postData;
    }

    /**
     * 显示窗口并加载URL，有 postData 时以 POST 方式加载
     */
    public final void load() {
        if (controller == null) {
            controller = new WebDialogController(
                    getContext(), false, this);
        }
        controller.show(this);

        // A null, empty or non-http URL is skipped, so the view is shown but stays blank.
        if (!ViewUtils.isEmpty(url) && url.startsWith("http")) {
            Logger.info("load url", url);
            if (postData == null) {
                this.webView.loadUrl(url);
            } else {
                // postData is sent as the body of a POST request to url.
                this.webView.postUrl(url, postData);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == this.backButton) {
            goBackOrClose();
        } else if (view == this.closeButton) {
            this.webView.destroy();
            this.controller.dismiss();
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the back key's ACTION_DOWN is consumed. The matching ACTION_UP and all other keys
        // return false and get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBackOrClose();
            handled = true;
        }
        return handled;
    }
}
