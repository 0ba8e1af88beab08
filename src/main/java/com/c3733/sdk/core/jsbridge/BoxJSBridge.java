/*
 * Exposes methods to page JavaScript through @JavascriptInterface, answering with plain strings,
 * numbers or JSON text and acting on a host window that supplies a Context and can close. Values
 * come from SdkParam, AppConfig, VersionInfo and the logged-in UserInfo from CoreApi. WebView
 * calls these methods off the main thread, so close, dismissLoadingDialog and showToast hop to the
 * main thread through the Handler; the rest run on the calling thread.
 */
package com.c3733.sdk.core.jsbridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.VersionInfo;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.model.SdkParam;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.util.DeviceUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.json.JSONObject;

public class BoxJSBridge {

    /**
     * 网页窗口，桥接方法在它上面打开应用、关闭窗口
     */
    public interface BoxJSInterface {
        Context getContext();

        void close();
    }

    /**
     * Window the bridge acts on; package-private and set once in the constructor.
     */
    BoxJSInterface host;
    private Handler handler;

    public BoxJSBridge(BoxJSInterface host) {
        this.host = host;
        // A no-argument Handler binds to the looper of the constructing thread, so the bridge must
        // be built on the main thread for posted UI work to land there.
        this.handler = new Handler();
    }

    /**
     * 检查app是否已安装
     * @param packageName 包名
     * @return true 表示已安装
     */
    @JavascriptInterface
    public boolean checkInstall(String packageName) {
        return ViewUtils.isInstalled(this.host.getContext(), packageName);
    }

    /** 关闭当前的网页窗口
     */
    @JavascriptInterface
    public void close() {
        Logger.log("close window");
        // Posted rather than called directly because host.close() touches UI, and bridge calls
        // arrive on a WebView background thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                host.close();
            }
        });
    }

    /**
     * 关闭当前的网页窗口，参数不影响结果
     *
     * @param confirm 未使用
     */
    @JavascriptInterface
    public void close(boolean confirm) {
        this.host.close();
    }

    /** 关闭加载对话框
     */
    @JavascriptInterface
    public void dismissLoadingDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * 初始化
     *
     * @return JSON 字符串：verify 固定为 1
     */
    @JavascriptInterface
    public String init() {
        JSONObject result = new JSONObject();
        try {
            // With a fixed key and value this put does not fail, so the page always receives
            // {"verify":1}.
            result.put("verify", 1);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return result.toString();
    }

    /**
     * 获取对接方使用的渠道信息
     *
     * @return JSON 字符串：channel、isTest、token、uuid、versionCode
     */
    @JavascriptInterface
    public String getAuthInfo() {
        JSONObject result = new JSONObject();
        // All puts share one try: if one throws, the keys already added are still returned and the
        // later ones are missing.
        try {

            SdkParam sdkParam = SdkParam.getInstance();
            // Derived from SdkParam's channelCode the same way SdkParam fills its own channel
            // field.
            result.put("channel", ViewUtils.getChannel(sdkParam.channelCode));
            result.put("isTest", Logger.isTest);
            // Reuses getToken, so a page with nobody logged in gets an empty token rather than
            // null.
            result.put("token", getToken());
            result.put("uuid", AppConfig.getOrCreateUuid());
            // The SDK's own VersionInfo value, the same one sdkVersionCode returns.
            result.put("versionCode", VersionInfo.getInstance().versionCode);
        } catch (Exception e) {
            Logger.logException(e);
        }
        String data = result.toString();
        Logger.log("getAuthInfo");
        return data;
    }

    /**
     * 获取来源标识
     */
    @JavascriptInterface
    public String getFrom() {
        Logger.log("getFrom");
        return "3";
    }

    /**
     * 获取设备型号
     */
    @JavascriptInterface
    public String getModel() {
        Logger.log("getModel");
        return Build.MODEL;
    }

    /**
     * 获取当前登录用户的token，未登录时返回空字符串
     */
    @JavascriptInterface
    public String getToken() {
        UserInfo userInfo = CoreApi.getUserInfo();
        Logger.log("getToken");
        return userInfo == null ? "" : userInfo.token;
    }

    /**
     * 启动游戏
     */
    @JavascriptInterface
    public void goToGame(String pack) {
        Context context = GameSDK.defaultSDK().getContext();
        if (context != null) {
            Logger.log("goToGame", pack);
            // The game launched comes from AppConfig's gameId.
            String gameId = AppConfig.getInstance().gameId;
            ViewUtils.launchGame(context, gameId, 0);
        }
    }

    /**
     * 注销并发送注销广播
     */
    @JavascriptInterface
    public void logout() {
        // Logs out through GameSDK first, then broadcasts action.logout through
        // LightBroadcastManager so receivers registered for that action can react.
        GameSDK.defaultSDK().logout();
        Intent intent = new Intent("action.logout");
        LightBroadcastManager.getInstance().sendBroadcast(intent);
    }

    /**
     * 按包名启动应用
     */
    @JavascriptInterface
    public void openApp(String packName) {
        try {
            // getLaunchIntentForPackage returns null for a package with no launcher entry; the
            // following addFlags then throws and the catch shows the not-found toast.
            Intent componentStartIntent = this.host.getContext().getPackageManager().getLaunchIntentForPackage(packName);
            // NEW_TASK lets the start work from a Context that is not an Activity.
            componentStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.host.getContext().startActivity(componentStartIntent);
        } catch (Exception e) {
            ToastUtil.show("未找到相关应用");
            Logger.logException(e);
        }
    }

    @JavascriptInterface
    public void openInBrowser(String url) {
        Logger.log("openInBrowser", url);
        // Goes through the same ViewUtils.openUrl path as openUrl, with no title.
        this.openUrl(url);
    }

    @JavascriptInterface
    public void openInNewWindow(String url) {
    }

    /**
     * 使用浏览器打开连接
     *
     * @param url 链接地址。
     */
    @JavascriptInterface
    public void openUrl(String url) {
        // A null title is passed, leaving the title choice to ViewUtils.openUrl.
        this.openUrl(url, null);
    }

    /**
     * 使用浏览器打开连接，支持更改标题。
     *
     * @param url   链接地址。
     * @param title 标题
     */
    @JavascriptInterface
    public void openUrl(String url, String title) {
        ViewUtils.openUrl(this.host.getContext(), url, title);
    }

    /**
     * @return sdk版本号
     */
    @JavascriptInterface
    public int sdkVersionCode() {
        return VersionInfo.getInstance().versionCode;
    }

    /**
     * @return sdk显示的版本号
     */
    @JavascriptInterface
    public String sdkVersionName() {
        return VersionInfo.getInstance().versionName;
    }

    /**
     * 发送邮件
     *
     * @param email 接收者
     */
    @JavascriptInterface
    public void sendEmail(String email) {
        // Subject and body are empty; only the address is passed on.
        DeviceUtil.sendEmail(this.host.getContext(), email, "", "");
    }

    @JavascriptInterface
    public void sendOpen(boolean b) {
    }

    /** 显示加载对话框
     */
    @JavascriptInterface
    public void showLoadingDialog() {
        LoadingDialog.show(this.host.getContext());
    }

    /** 显示加载对话框
     *
     * @param info 显示的文字
     */
    @JavascriptInterface
    public void showLoadingDialog(String info) {
        LoadingDialog.show(this.host.getContext(), info);
    }

    /**
     * 显示字符串
     */
    @JavascriptInterface
    public void showToast(final String info) {
        handler.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void run() {
                // Uses the host window's Context; info is captured by the Runnable, which is why
                // the parameter is final.
                Toast.makeText(host.getContext(), info,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @JavascriptInterface
    public void updateSession() {
    }

}
