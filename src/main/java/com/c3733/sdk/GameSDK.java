/*
 * Process-wide singleton that the game drives. init stores the activity and listener, registers a
 * local receiver for the c_f_c logout broadcast, and asks the server for configuration. showLogin,
 * pay and logout then use that stored activity and report back through the same listener, so init
 * must come first. pay needs a logged-in user, creates an order on the server and starts
 * PaymentActivity with the returned order id. logout runs on the main thread, clears the user and
 * session, removes the floating window, then broadcasts action.logout before telling the game.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.SessionState;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.AccountApi;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.ui.floatview.FloatWindow;
import com.c3733.sdk.core.ui.login.LoginController;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * SDK 入口：游戏用它初始化、登录、支付和注销
 */
public final class GameSDK {

    /**
     * Result codes passed through onPayResult to SDKListener.onPayResult.
     */
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = 1;
    public static final int PAY_CANCEL = 2;

    private static final GameSDK sdk = new GameSDK();

    /**
     * Set only by init; every later call that starts a screen or reports a result goes through
     * these two fields.
     */
    private Activity activity;
    private SDKListener listener;
    /**
     * Null means no floating window is shown; logout hides it and sets it back to null, so the
     * next showFloat builds a new one instead of refreshing.
     */
    private FloatWindow floatWindow;

    /**
     * 网页中“退出登录”确认后发出 c_f_c，注销当前账号
     */
    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logout();
        }
    };

    private GameSDK() {
    }

    public static GameSDK defaultSDK() {
        return sdk;
    }

    public Context getContext() {
        return activity;
    }

    public Activity getActivityContext() {
        return activity;
    }

    /**
     * 初始化：保存设备标识，向服务器读取配置，结果交给 SDKListener.onInitResult
     */
    public void init(Activity activity, final SDKListener listener) {
        this.activity = activity;
        this.listener = listener;
        Logger.enabled = AppConfig.isDebugShowLog();
        AppConfig.getOrCreateUuid();
        AppConfig.getOrCreateMacAddress();
        // Unregistering before registering keeps a single registration of logoutReceiver when init
        // runs more than once.
        LightBroadcastManager.getInstance().unregisterReceiver(logoutReceiver);
        LightBroadcastManager.getInstance().registerReceiver(logoutReceiver, new IntentFilter("c_f_c"));
        AccountApi.init(new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // A reply that arrives but reports failure ends init with the server's message,
                // and the configuration is not applied.
                if (!response.isSuccess()) {
                    listener.onInitResult(false, response.getMessage());
                    return;
                }
                // The illegal flag is read only after applyConfig has handled this response.
                AppConfig.applyConfig(response);
                // 判定为非法的设备不能使用
                listener.onInitResult(!AppConfig.getInstance().illegal, response.getMessage());
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onInitResult(false, message);
            }
        });
    }

    public void showLogin() {
        new LoginController(activity).showPhoneLogin();
    }

    /**
     * 登录流程结束，把选定的账号交给游戏
     */
    public void onLoginSuccess(UserInfo player) {
        listener.onLoginSuccess(player.userId, player.token);
    }

    /**
     * 显示悬浮球，已显示时刷新
     */
    public void showFloat() {
        if (floatWindow == null) {
            floatWindow = new FloatWindow(activity);
            floatWindow.show();
        } else {
            floatWindow.refresh();
        }
    }

    /**
     * 下单后打开支付界面，结果交给 SDKListener.onPayResult
     */
    public void pay(final PayParams payParams) {
        // Without a logged-in user no order is created and the game gets PAY_FAILED at once.
        if (UserInfo.getInstance() == null) {
            ToastUtil.show("请先登录");
            onPayResult(PAY_FAILED, "请先登录");
            return;
        }
        // Both callbacks dismiss the dialog first, so it closes whether the request succeeds, is
        // refused or fails.
        LoadingDialog.show(activity, "正在下单...");
        AccountApi.createOrder(payParams, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                LoadingDialog.dismiss();
                if (response.isSuccess()) {
                    // The server's order id is written into the same PayParams object the game
                    // passed in, and that object is then sent to PaymentActivity as an Intent
                    // extra.
                    payParams.order_id = response.getString("order_id");
                    Intent intent = new Intent(activity, PaymentActivity.class);
                    intent.putExtra(PaymentActivity.EXTRA_PAY_PARAMS, payParams);
                    activity.startActivity(intent);
                } else {
                    ToastUtil.show(response.getMessage());
                    onPayResult(PAY_FAILED, response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                LoadingDialog.dismiss();
                ToastUtil.show(message);
                onPayResult(PAY_FAILED, message);
            }
        });
    }

    public void onPayResult(int code, String message) {
        listener.onPayResult(code, message);
    }

    /**
     * 注销：清除登录状态，移除悬浮球，发出 action.logout 广播并告诉游戏
     */
    public void logout() {
        // logout can be reached from the broadcast receiver or from other threads; runOnUiThread
        // runs the block at once on the main thread or posts it there otherwise, so the game's
        // onLogout always arrives on the main thread.
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With the user cleared, pay refuses with "请先登录" until the next login.
                UserInfo.setInstance(null);
                SessionState.getShared().reset();
                if (floatWindow != null) {
                    floatWindow.hide();
                    floatWindow = null;
                }
                LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.logout"));
                listener.onLogout();
            }
        });
    }
}
