/*
 * Bridges a payment web page to PaymentActivity. JavaScript calls report pay results, open popups
 * or URLs, start WeChat or ipaynow payments, pay with platform currency, query orders and read
 * auth and version data. WebView invokes these methods on its own background thread. Many UI
 * actions are therefore posted to a Handler bound to the thread that built this object, while
 * others, such as close(boolean), showLoadingDialog, showSuccessDialog and ptbPay, run directly on
 * the calling thread. Several methods write the activity's shared payParams (order_id, pay_params)
 * before the activity or a pay channel reads them, so a new order id must be set before the query
 * or pay start that uses it.
 */
package com.c3733.sdk.core.jsbridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.VersionInfo;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.model.SdkParam;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.AccountApi;
import com.c3733.sdk.core.util.DeviceUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.ui.pay.channel.NowpayWxWapChannel;
import com.c3733.sdk.core.ui.pay.channel.PayChannel;
import com.c3733.sdk.core.ui.pay.channel.WechatPayChannel;
import com.c3733.sdk.core.ui.pay.dialog.PayResultDialog;
import com.c3733.sdk.core.ui.pay.popup.CardPayPopup;
import com.c3733.sdk.core.ui.pay.popup.PayWebPopup;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.json.JSONObject;

public class ClientJSInterface {

    PaymentActivity activity;
    WebView webView;
    /**
     * Created with the no-argument constructor, so it is bound to the constructing thread's
     * looper. Runnables posted here run on that thread, not on the WebView thread that invokes the
     * bridge methods.
     */
    private Handler handler;

    public ClientJSInterface(PaymentActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.handler = new Handler();
    }

    /** 关闭窗口
     */
    @JavascriptInterface
    public void back() {
        Logger.log("back");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Finishes the Activity returned by getActivity directly, whereas close() asks
                // PaymentActivity to close itself.
                activity.getActivity().finish();
            }
        });
    }

    /** 取消支付
     */
    @JavascriptInterface
    public void cancelPay() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.cancelPay();
            }
        });
    }

    /** 卡充
     */
    @JavascriptInterface
    public void cardPay() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The popup is initialised before it is handed to showView; PayWebPopup below
                // follows the same order.
                CardPayPopup popup = new CardPayPopup(activity);
                popup.initView();
                activity.showView(popup);
            }
        });
    }

    /**
     * 检查app是否已安装
     * @param packageName 包名
     * @return true 表示已安装
     */
    @JavascriptInterface
    public boolean checkInstall(String packageName) {
        return ViewUtils.isInstalled(this.activity.getActivity(), packageName);
    }

    /** 关闭当前的网页窗口
     */
    @JavascriptInterface
    public void close() {
        Logger.log("close window");
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.close();
            }
        });
    }

    /**
     * 结束支付页面，参数不影响结果
     *
     * @param confirm 未使用
     */
    @JavascriptInterface
    public void close(boolean confirm) {
        // Runs directly on the calling thread without the handler, and ignores the argument.
        this.activity.finish();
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
     * 获取对接方使用的渠道信息
     *
     * @return JSON 字符串：channel、isTest、token、uuid、versionCode
     */
    @JavascriptInterface
    public String getAuthInfo() {
        // channel is mapped from channelCode through ViewUtils.getChannel and isTest mirrors
        // Logger.isTest, unlike the charge bridge's fixed false. If a put fails, the exception is
        // logged and the partly filled object is still returned, so the page gets "{}" or a subset
        // rather than null.
        JSONObject result = new JSONObject();
        try {
            SdkParam sdkParam = SdkParam.getInstance();
            result.put("channel", ViewUtils.getChannel(sdkParam.channelCode));
            result.put("isTest", Logger.isTest);
            result.put("token", getToken());
            result.put("uuid", AppConfig.getOrCreateUuid());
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
        // Same source id as the charge bridge, but as a string.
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
            String gameId = AppConfig.getInstance().gameId;
            // pack only appears in the log; the launched game is always AppConfig's gameId.
            ViewUtils.launchGame(context, gameId, 0);
        }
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
            result.put("verify", 1);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return result.toString();
    }

    /**
     * 注销并发送注销广播
     */
    @JavascriptInterface
    public void logout() {
        // Logs out through the SDK first, then notifies local listeners with the action.logout
        // broadcast.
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
            Logger.log("open app", packName);
            // getLaunchIntentForPackage returns null for a package with no launchable activity.
            // The exception from using that null, like any other failure here, lands in the catch
            // block, which shows a toast instead of passing the error to the page.
            Intent componentStartIntent = this.activity.getActivity()
                    .getPackageManager().getLaunchIntentForPackage(packName);
            componentStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent is pinned to the package only when the name is non-empty.
            if (!ViewUtils.isEmpty(packName)) {
                componentStartIntent.setPackage(packName);
            }
            this.activity.getActivity().startActivity(componentStartIntent);
        } catch (Exception e) {
            ToastUtil.show("未找到相关应用");
            Logger.logException(e);
        }
    }

    /**
     * 在浏览器中打开url
     */
    @JavascriptInterface
    public void openInBrowser(String url) {
        Logger.log("openInBrowser", url);
        this.openUrl(url);
    }

    /**
     * 空实现
     */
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
        // openUrl and openWindow both call queryOrderWhenClose before they show the new page.
        activity.queryOrderWhenClose();
        ViewUtils.openUrl(this.activity.getActivity(), url, title);
    }

    /** 打开web窗口，会打开新的网页
     */
    @JavascriptInterface
    public void openWindow(String url) {
        this.openWindow(url, null);
    }

    /** 打开web窗口, 会打开新的网页
     * @param url 链接地址
     * @param title 标题，为 null 时不设置
     */
    @JavascriptInterface
    public void openWindow(final String url, final String title) {
        activity.queryOrderWhenClose();
        Logger.log("open window", title + ":" + url);
        // The popup is built and shown on the handler thread, and loadUrl runs only after
        // showView. title and url are final so the runnable can capture them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                PayWebPopup popup = new PayWebPopup(activity);
                popup.initView();
                if (title != null) {
                    popup.setTitle(title);
                }
                activity.showView(popup);
                popup.loadUrl(url);
            }
        });
    }

    /** 支付失败, 显示默认的操作界面
     */
    @JavascriptInterface
    public void payError() {
        // Falls back to a default failure text when the page gives no message.
        payError("支付失败");
    }

    /** 支付失败, 显示默认的操作界面
     * @param msg 显示的字符串
     */
    @JavascriptInterface
    public void payError(String msg) {
        handler.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void run() {
                // msg is passed on to showFailure, whereas the success path drops its message and
                // calls showSuccess with no argument.
                activity.showFailure(msg);
            }
        });
    }

    /** 支付成功, 显示默认的操作界面
     */
    @JavascriptInterface
    public void paySuccess() {
        paySuccess("支付成功");
    }

    /** 支付成功, 显示默认的操作界面
     * @param msg 未使用
     */
    @JavascriptInterface
    public void paySuccess(String msg) {
        handler.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void run() {
                activity.showSuccess();
            }
        });
    }

    /** 平台币支付
     */
    @JavascriptInterface
    public void ptbPay() {
        LoadingDialog.show(activity.getActivity(), "正在支付...");
        // Sends the activity's current payParams. Both callbacks dismiss the loading dialog first.
        // A server-side rejection shows the response message as a toast, while a request failure
        // shows fixed text and ignores code and message.
        AccountApi.pay(activity.payParams, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                LoadingDialog.dismiss();
                if (response.isSuccess()) {
                    PayResultDialog dialog = new PayResultDialog(activity);
                    dialog.setMessage(response.getMessage());
                    dialog.show();
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }
            @Override
            public void onFailure(int code, String message) {
                LoadingDialog.dismiss();
                ToastUtil.show("请求失败");
            }
        });
    }

    /**
     * 订单查询接口
     */
    @JavascriptInterface
    public void queryOrder() {
        queryOrder(null);
    }

    /**
     * 带订单号的订单查询接口
     *
     * @param order_id 订单号，为空时沿用当前订单号
     */
    @JavascriptInterface
    public void queryOrder(String order_id) {
        // A null or empty order_id keeps the existing payParams.order_id, so queryOrder() with no
        // argument queries whatever order is already set. The field is written here on the bridge
        // thread before the query is posted.
        PayParams payParams = this.activity.payParams;
        if (!ViewUtils.isEmpty(order_id)) {
            payParams.order_id = order_id;
        }

        Logger.log("queryOrder", payParams.order_id);

        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.queryOrder();
            }
        });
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
        DeviceUtil.sendEmail(this.activity.getActivity(), email, "", "");
    }

    @JavascriptInterface
    public void sendOpen(boolean b) {
    }

    /** 显示加载对话框
     */
    @JavascriptInterface
    public void showLoadingDialog() {
        LoadingDialog.show(this.activity.getActivity());
    }

    /** 显示加载对话框
     *
     * @param info 显示的文字
     */
    @JavascriptInterface
    public void showLoadingDialog(String info) {
        LoadingDialog.show(this.activity.getActivity(), info);
    }

    /**
     * 显示支付成功对话框
     */
    @JavascriptInterface
    public void showSuccessDialog() {
        PayResultDialog dialog = new PayResultDialog(this.activity);
        dialog.setMessage("支付成功");
        dialog.show();
    }

    /**
     * 显示字符串
     */
    @JavascriptInterface
    public void showToast(final String info) {
        handler.post(new Runnable() {
            @TargetApi(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void run() {
                Toast.makeText(activity.getActivity(), info, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /** 开启ipaynow的微信支付
     */
    @JavascriptInterface
    public void startIpaynowWechatPay() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                new NowpayWxWapChannel(activity, activity.payParams).start();
            }
        });
    }

    /**
     * 按订单号开启ipaynow的微信支付
     */
    @JavascriptInterface
    public void startIpaynowWechatPayByOrderId(String orderId) {
        // order_id is written immediately, and the channel reads payParams only when the posted
        // runnable runs.
        this.activity.payParams.order_id = orderId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                new NowpayWxWapChannel(activity, activity.payParams).start();
            }
        });
    }

    /**
     * 按token开启ipaynow的微信支付
     */
    @JavascriptInterface
    public void startIpaynowWechatPayByToken(String token) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // The token is passed to startPay in a Bundle under the key token_id instead of
                // through NowpayWxWapChannel.
                bundle.putString("token_id", token);
                activity.startPay(bundle);
            }
        });
    }

    /** 微信支付
     * @param wechatPayParams 网页传入的支付参数
     */
    @JavascriptInterface
    public void startWechatPay(String wechatPayParams) {
        PayParams payParams = this.activity.payParams;
        // The page's parameter string overwrites pay_params on the shared PayParams before the
        // channel is built.
        payParams.pay_params = wechatPayParams;
        PayChannel channel = null;
        // channelId is fixed, so this call always selects WechatPayChannel.
        String channelId = "wechat_pay";
        Logger.info("pay channel", channelId);
        if ("nowpay_wx_wap".equals(channelId)) {
            channel = new NowpayWxWapChannel(activity, payParams);
        } else if ("wechat_pay".equals(channelId)) {
            channel = new WechatPayChannel(activity, payParams);
        }
        channel.start();
        // noticeWechatPay is called right after start, on the bridge thread rather than through
        // the handler.
        activity.noticeWechatPay();
    }

    /**
     * 空实现
     */
    @JavascriptInterface
    public void updateSession() {

    }

}
