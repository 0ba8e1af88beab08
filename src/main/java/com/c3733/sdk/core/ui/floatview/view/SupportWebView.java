/*
 * WebView page shown for FloatMenu, with a title bar that holds a back arrow, a title and a
 * feedback link, plus a thin progress bar. It registers a BoxJSBridge as the JavaScript object
 * BOX. URL loads that can be overridden go to UrlOverrideClient, and progress goes to
 * ProgressChromeClient, which reads the package-visible button, bar and backAction fields. The
 * title bar stays hidden until loadAgentPage or showPage is called, and a BackAction given to
 * showPage takes over the back arrow from the WebView's own history.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.jsbridge.BoxJSBridge;
import com.c3733.sdk.core.jsbridge.BoxJSBridge.BoxJSInterface;
import com.c3733.sdk.core.model.GameConfig;
import com.c3733.sdk.core.net.ApiUrls;
import com.c3733.sdk.core.ui.floatview.panel.FloatMenu;
import com.c3733.sdk.core.util.WebUtils;
import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.widget.Destroyable;

public final class SupportWebView extends BaseLayout implements Destroyable, BoxJSInterface, WindowPolicy {
    private BoxJSBridge jsBridge;
    ImageView backButton;
    /**
     * Set by showPage; while it is non-null, the back arrow calls it and ProgressChromeClient
     * leaves the buttons alone.
     */
    BackAction backAction;
    TextView feedbackButton;
    ProgressBar progressBar;
    /**
     * FloatMenu passed in at construction; close forwards to it.
     */
    private FloatMenu popupHost;
    private RelativeLayout titleBar;
    private TextView titleText;
    WebView webView;

    public SupportWebView(Context context, FloatMenu host) {
        super(context);
        popupHost = host;
        jsBridge = new BoxJSBridge(this);
        // webView must already exist here, because this constructor never creates it.
        webView.addJavascriptInterface(jsBridge, "BOX");
    }

    protected final void bindListeners() {
        backButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        webView.setWebViewClient(new UrlOverrideClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));
    }

    @SuppressLint("ResourceAsColor")
    protected final void initViews(Context context) {
        setBackgroundColor(Color.WHITE);
        titleBar = new RelativeLayout(context);
        titleBar.setClickable(true);
        // An id is needed so the WebView and the progress bar can be placed below the title bar;
        // the hash code serves as that id.
        titleBar.setId(titleBar.hashCode());
        titleBar.setVisibility(View.GONE);
        addView(this.titleBar, new RelativeLayout.LayoutParams(-1, scale(104)));
        titleText = ViewUtils.createTextView(context, "客服中心", Color.BLACK, scale(36));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleText, params);
        feedbackButton = ViewUtils.createTextView(context, "问题反馈", 0xFF666666, scale(28));
        feedbackButton.setPadding(scale(28), 0, scale(28), 0);
        params = new RelativeLayout.LayoutParams(-2, scale(104));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBar.addView(feedbackButton, params);
        backButton = ViewUtils.createImageView(context, "arrow_left_black");
        backButton.setVisibility(View.INVISIBLE);
        backButton.setPadding(scale(28), scale(34), scale(28), scale(34));
        titleBar.addView(backButton, new RelativeLayout.LayoutParams(scale(77), scale(107)));
        View divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        params = new RelativeLayout.LayoutParams(-1, scale(1));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(divider, params);
        webView = ViewUtils.createWebView(context, true);
        params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(RelativeLayout.BELOW, titleBar.getId());
        addView(webView, params);
        progressBar = ViewUtils.createProgressBar(context);
        params = new RelativeLayout.LayoutParams(-1, scale(5));
        params.addRule(RelativeLayout.BELOW, titleBar.getId());
        // Added after the WebView with the same anchor, so the scale(5) bar is drawn over the top
        // of the page.
        addView(progressBar, params);
    }

    protected final void loadData(Context context) {
    }

    public final boolean canDismiss() {
        // This view answers false to both WindowPolicy questions.
        return false;
    }

    public final boolean keepOnScreen() {
        return false;
    }

    public final void close() {
        popupHost.close();
    }

    public final void loadAgentPage() {
        titleBar.setVisibility(View.VISIBLE);
        String url = ApiUrls.getCustomerServiceUrl() + "?agent_id="
                + ViewUtils.encodeParam(CoreApi.getSDKParam().agentId);
        WebUtils.prepareUrl(url);
        webView.loadUrl(url);
    }

    public final void onClick(View view) {
        if (view == backButton) {
            // A BackAction takes priority; otherwise the arrow steps back through history, and it
            // does nothing when there is no history.
            if (backAction != null) {
                backAction.onBack();
            } else if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (view == feedbackButton) {
            // The feedback URL carries the game id and the class id as the gameId and classid
            // query parameters.
            StringBuilder builder = new StringBuilder(String.valueOf(ApiUrls.getFeedbackUrl()));
            String url = builder.append("?gameId=").append(AppConfig.getInstance().gameId).append("&classid=")
                    .append(GameConfig.getInstance().getClassId()).toString();
            WebUtils.prepareUrl(url);
            webView.loadUrl(url);
        }
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only on its down event and only when the page has history;
        // otherwise false leaves the key to the caller.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN || !webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    public final void onDestroy() {
        webView.destroy();
    }

    public final void showPage(String url, String title, boolean canGoBack, BackAction backAction) {
        WebUtils.prepareUrl(url);
        titleText.setText(title);
        titleBar.setVisibility(View.VISIBLE);
        // Pages opened this way never show the feedback link.
        feedbackButton.setVisibility(View.GONE);
        // Without a BackAction, the arrow keeps its current visibility until ProgressChromeClient
        // updates it when the load reaches 100.
        if (backAction != null) {
            backButton.setVisibility(View.VISIBLE);
        }
        // Assigned even when null, which clears an action left by an earlier call.
        this.backAction = backAction;
        webView.loadUrl(url);
    }
}
