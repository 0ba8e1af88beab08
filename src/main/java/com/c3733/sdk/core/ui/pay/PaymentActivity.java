/*
 * Runs the checkout screen: a title bar with a cancel button, the order rows and the cashier page
 * for payParams.order_id, whose scripts reach this activity through ClientJSInterface as BOX.
 * Popups, channels and dialogs call back into it to overlay one popup, to flag that the order must
 * be checked on return, and to query the order. The result goes to GameSDK at most once: success
 * or cancel report and finish, and onDestroy reports failure with the last failure message if
 * nothing came first.
 */
package com.c3733.sdk.core.ui.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.adapter.PaymentRowAdapter;
import com.c3733.sdk.core.bean.AreaRepository;
import com.c3733.sdk.core.jsbridge.ClientJSInterface;
import com.c3733.sdk.core.net.AccountApi;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ApiUrls;
import com.c3733.sdk.core.ui.pay.popup.PayWebPopup;
import com.c3733.sdk.core.util.BaseWebViewClient;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.util.WebUrlHandler;
import com.c3733.sdk.core.util.WebUtils;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * 支付界面：订单信息与收银台网页，网页通过 ClientJSInterface（BOX）发起支付。
 * 界面关闭时把支付结果交给游戏
 */
public class PaymentActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_PAY_PARAMS = "pay_params";

    /**
     * Public so popups can read the order; CardPayPopup passes it to payByCard.
     */
    public PayParams payParams;
    private FrameLayout root;
    private WebView webView;
    private TextView closeButton;
    /**
     * The single overlay above the cashier, or null; close() uses it to choose between removing
     * the overlay and finishing.
     */
    private View popup;
    /**
     * Set when the user leaves to pay elsewhere, and consumed once by close() or onResume, which
     * then query the order.
     */
    private boolean queryOnReturn;
    /**
     * Becomes true at the first onPause and is never cleared, so the onResume right after onCreate
     * never queries.
     */
    private boolean paused;
    private boolean reported;
    /**
     * Sent as the message of the failure report from onDestroy; showFailure replaces it with the
     * latest message.
     */
    private String failure = "支付未完成";

    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payParams = (PayParams) getIntent().getSerializableExtra(EXTRA_PAY_PARAMS);
        AreaRepository.getInstance().load(payParams);

        root = new FrameLayout(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        root.addView(content, -1, -1);

        closeButton = ViewUtils.createTextView(this, "取消支付", 0xFF666666, ViewUtils.dp(26));
        closeButton.setOnClickListener(this);
        content.addView(ViewUtils.createTitleBar(this, ViewUtils.createTextView(this, "收银台", 0xFF000000, ViewUtils.dp(32)),
                closeButton), -1, ViewUtils.dp(90));

        PaymentRowAdapter rowAdapter = new PaymentRowAdapter(this);
        for (int i = 0; i < rowAdapter.getCount(); i++) {
            content.addView(rowAdapter.getView(i, null, content), -1, -2);
        }

        webView = ViewUtils.createWebView(this, true);
        webView.addJavascriptInterface(new ClientJSInterface(this, webView), "BOX");
        webView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading any link itself, so WebUrlHandler
                // decides what each URL does.
                WebUrlHandler.handle(view, url, PaymentActivity.this);
                return true;
            }
        });
        // Height 0 with weight 1 gives the page all the space left under the title bar and rows.
        content.addView(webView, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);

        String url = ApiUrls.getCashierUrl() + "?order_id=" + ViewUtils.encodeParam(payParams.order_id);
        WebUtils.prepareUrl(url);
        webView.loadUrl(url);
        LightBroadcastManager.getInstance().registerReceiver(logoutReceiver, new IntentFilter("action.logout"));
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            cancelPay();
        }
    }

    /**
     * 在收银台上方显示一个弹层，替换已有的弹层
     */
    public void showView(View view) {
        // Removing the old popup first keeps at most one overlay, and the new one is added last so
        // it draws above the content.
        removePopup();
        popup = view;
        root.addView(view, -1, -1);
    }

    private void removePopup() {
        if (popup != null) {
            root.removeView(popup);
            popup = null;
        }
    }

    /**
     * 关闭弹层；没有弹层时关闭支付界面。需要时关闭后查询订单
     */
    public void close() {
        if (popup == null) {
            finish();
            return;
        }
        removePopup();
        // The flag is cleared before the query, so onResume cannot query the same order again.
        if (queryOnReturn) {
            queryOnReturn = false;
            queryOrder();
        }
    }

    /**
     * 离开去支付后（打开网页或其他应用），回来时查询订单
     */
    public void queryOrderWhenClose() {
        queryOnReturn = true;
    }

    public void noticeWechatPay() {
        queryOrderWhenClose();
        ToastUtil.show("请在微信中完成支付");
    }

    public void cancelPay() {
        report(GameSDK.PAY_CANCEL, "取消支付");
        finish();
    }

    public void showSuccess() {
        report(GameSDK.PAY_SUCCESS, "支付成功");
        ToastUtil.show("支付成功");
        finish();
    }

    public void showFailure(String message) {
        // Does not finish: the user stays on the checkout, and this message becomes the failure
        // report if they leave.
        failure = message;
        ToastUtil.show(message);
    }

    /**
     * 向服务器查询订单，已支付为成功，否则为失败
     */
    public void queryOrder() {
        LoadingDialog.show(this, "正在查询订单...");
        AccountApi.queryOrder(payParams.order_id, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                LoadingDialog.dismiss();
                // A successful call whose paid field is not 1 still counts as unpaid and goes to
                // showFailure.
                if (response.isSuccess() && response.getInt("paid") == 1) {
                    showSuccess();
                } else {
                    showFailure(response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                LoadingDialog.dismiss();
                showFailure(message);
            }
        });
    }

    /**
     * ipaynow 微信支付：用 token_id 打开支付网页
     */
    public void startPay(Bundle bundle) {
        PayWebPopup webPopup = new PayWebPopup(this);
        webPopup.initView();
        webPopup.setTitle("微信支付");
        showView(webPopup);
        // Set after the popup is shown, so pressing the popup's close button runs close(), which
        // queries; while the popup is up, onResume does not query.
        queryOrderWhenClose();
        webPopup.loadUrl(ApiUrls.getNowpayUrl() + "?token_id=" + ViewUtils.encodeParam(bundle.getString("token_id")));
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从微信等应用回来且没有弹层时查询订单
        if (paused && queryOnReturn && popup == null) {
            queryOnReturn = false;
            queryOrder();
        }
    }

    /**
     * The first call wins; after cancelPay reports PAY_CANCEL, the PAY_FAILED from onDestroy does
     * nothing.
     */
    private void report(int code, String message) {
        if (!reported) {
            reported = true;
            GameSDK.defaultSDK().onPayResult(code, message);
        }
    }

    @Override
    protected void onDestroy() {
        LightBroadcastManager.getInstance().unregisterReceiver(logoutReceiver);
        report(GameSDK.PAY_FAILED, failure);
        webView.destroy();
        super.onDestroy();
    }
}
