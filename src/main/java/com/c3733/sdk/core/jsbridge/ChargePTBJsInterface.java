/*
 * Exposes charge-page actions to page JavaScript: closing the hosting ChargePage, reporting auth
 * JSON, a source id, the device model and the login token, launching the game, and opening the
 * recharge view or a browser. It also offers a confirm dialog that leads back to the login screen.
 * The only state held is the ChargePage reference. Every other value is read from SDK singletons
 * (CoreApi, AppConfig, VersionInfo, GameSDK) at call time, so results follow the current login
 * state.
 */
package com.c3733.sdk.core.jsbridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.VersionInfo;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.model.AuthInfoBuilder;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.ui.floatview.view.ChargePage;
import com.c3733.sdk.utils.LightBroadcastManager;

public class ChargePTBJsInterface {
    /**
     * Set once in the constructor. Both close overloads and the cancel button of the login dialog
     * hide this page.
     */
    ChargePage chargePage;

    public ChargePTBJsInterface(ChargePage chargePage) {
        this.chargePage = chargePage;
    }

    /**
     * 关闭当前的网页窗口
     */
    @JavascriptInterface
    public void close() {
        chargePage.hide();
    }

    /**
     * 关闭当前的网页窗口，参数不影响结果
     *
     * @param confirm 未使用
     */
    @JavascriptInterface
    public void close(boolean confirm) {
        chargePage.hide();
    }

    /**
     * 获取对接方使用的渠道信息
     *
     * @return JSON 字符串：渠道、是否测试服、token、uuid、版本号
     */
    @JavascriptInterface
    public String getAuthInfo() {
        Logger.log("BOX.getAuthInfo()");

        // The test flag is fixed at false, and the token comes from getToken, so a logged-out user
        // yields an empty token in the JSON rather than an error.
        AuthInfoBuilder authInfoBuilder = new AuthInfoBuilder();
        authInfoBuilder.setChannel(CoreApi.getSDKParam().channel);
        authInfoBuilder.setTest(false);
        authInfoBuilder.setToken(getToken());
        authInfoBuilder.setUuid(AppConfig.getOrCreateUuid());
        authInfoBuilder.setVersionCode(VersionInfo.getInstance().versionCode);

        return authInfoBuilder.build();
    }

    /**
     * 获取来源标识
     */
    @JavascriptInterface
    public int getFrom() {
        // Constant source id, returned as an int here; the payment bridge returns the same value
        // as the string "3".
        return 3;
    }

    /**
     * 获取设备型号
     */
    @JavascriptInterface
    public String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取当前登录用户的token，未登录时返回空字符串
     */
    @JavascriptInterface
    public String getToken() {
        Logger.log("BOX.getToken()");

        UserInfo userInfo = CoreApi.getUserInfo();
        // A null UserInfo means nobody is logged in, and it is mapped to an empty string instead
        // of null.
        return userInfo == null ? "" : userInfo.token;
    }

    /**
     * 启动游戏
     */
    @JavascriptInterface
    public void goToGame(String pack) {
        Context context = GameSDK.defaultSDK().getContext();
        if (context != null) {
            // pack is only logged. The game launched is always the configured gameId, so the
            // package name sent by the page does not change which game starts.
            Logger.log("goToGame", pack);
            String gameId = AppConfig.getInstance().gameId;
            ViewUtils.launchGame(context, gameId, 0);
        }
    }

    @JavascriptInterface
    public void login() {
        Logger.log("BOX.login()");

        // WebView calls JavascriptInterface methods on a background thread, so the dialog is built
        // and shown from the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(GameSDK.defaultSDK().getContext())
                        .setTitle("提示").setMessage("确定要退出吗？")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On confirm, the c_f_c action is broadcast and the
                                        // auto-login flag is cleared before showLogin is requested
                                        // 500 ms later on the main looper; the dialog is dismissed
                                        // right away.
                                        Intent intent = new Intent("c_f_c");
                                        LightBroadcastManager.getInstance().sendBroadcast(intent);

                                        AppConfig.setAutoLogin(false);
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                GameSDK.defaultSDK().showLogin();
                                            }
                                        }, 500);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel also hides the whole charge page; the dialog itself is
                                // closed by the button click.
                                chargePage.hide();
                            }
                        }).create().show();
            }
        });
    }

    /**
     * 打开充值页面
     */
    @JavascriptInterface
    public void makeGold() {
        ViewUtils.showRecharge();
    }

    @JavascriptInterface
    public void openInBrowser(String url) {
        Logger.log("BOX.openInBrowser()");
        // Uses the SDK's global context rather than the charge page's, and passes null as the
        // title.
        ViewUtils.openUrl(GameSDK.defaultSDK().getContext(), url, null);
    }

}
