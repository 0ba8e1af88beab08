/*
 * A full-size white page that loads the charge URL in a WebView and exposes a ChargePTBJsInterface
 * to the page's script as BOX. Link navigation goes to WebUrlHandler instead of the WebView. hide
 * returns the page to the RebateListener on the UI thread, and onDestroy releases the WebView.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.jsbridge.ChargePTBJsInterface;
import com.c3733.sdk.core.net.ApiUrls;
import com.c3733.sdk.core.util.BaseWebViewClient;
import com.c3733.sdk.core.util.WebUrlHandler;
import com.c3733.sdk.core.util.WebUtils;
import com.c3733.sdk.core.widget.Destroyable;

/**
 * 平台币充值页：网页由 ChargePTBJsInterface（BOX）驱动
 */
public final class ChargePage extends BaseLayout implements Destroyable {

    private final RebateListener listener;
    /**
     * Created in initViews; the constructor uses it right after super returns.
     */
    WebView webView;

    public ChargePage(Context context, RebateListener listener) {
        super(context);
        this.listener = listener;
        // Added before loadUrl so the page's script can reach BOX from the first load.
        webView.addJavascriptInterface(new ChargePTBJsInterface(this), "BOX");
        String url = ApiUrls.getChargeUrl();
        WebUtils.prepareUrl(url);
        webView.loadUrl(url);
    }

    @Override
    protected void initViews(Context context) {
        setBackgroundColor(0xFFFFFFFF);
        webView = ViewUtils.createWebView(context, true);
        webView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebUrlHandler.handle(view, url, null);
                // Returning true stops the WebView from loading the URL itself; WebUrlHandler
                // alone decides what happens.
                return true;
            }
        });
        addView(webView, new RelativeLayout.LayoutParams(-1, -1));
    }

    /**
     * 关闭充值页，网页线程调用时转到主线程
     */
    public void hide() {
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.closePanel(ChargePage.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this the WebView cannot be used again, so the page must not be shown afterwards.
        webView.destroy();
    }
}
