/*
 * Runs the login flow inside one borderless, non-cancelable dialog that holds only the screen
 * currently shown. Each showX method builds a fresh view, and show swaps it in. After the main
 * account logs in, it is stored globally and the choice screen appears. loginDirectly or a chosen
 * sub account then goes through finish, which reports to GameSDK and either asks the user to bind
 * a phone or closes. The back key is routed to the current view.
 */
package com.c3733.sdk.core.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.SessionState;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.common.UserStore;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.ui.bind.AccountLoginView;
import com.c3733.sdk.core.ui.bind.BindTipView;
import com.c3733.sdk.core.ui.bind.LoginChoiceView;
import com.c3733.sdk.core.ui.bind.PasswordResetView;
import com.c3733.sdk.core.ui.bind.PhoneBindView;
import com.c3733.sdk.core.ui.bind.PhoneLoginView;
import com.c3733.sdk.core.ui.bind.RegisterView;

/**
 * 登录流程：在游戏上方的登录对话框中切换各个界面
 */
public final class LoginController implements LoginNavigator {

    private final Activity activity;
    private final Dialog dialog;
    private final FrameLayout container;
    /**
     * The screen in the container, or null before the first show; the key listener and notifyError
     * read it.
     */
    private View current;
    /**
     * 已登录的主体账号
     */
    private UserInfo account;

    public LoginController(Activity activity) {
        this.activity = activity;
        container = new FrameLayout(activity);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background, so only each screen's own drawing is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(container, new ViewGroup.LayoutParams(-1, -1));
        dialog.setCancelable(false);
        // 返回键交给当前界面处理
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Returning false leaves the key to the dialog, and because the dialog is not
                // cancelable, back does not close it.
                return current != null && current.onKeyDown(keyCode, event);
            }
        });
    }

    private void show(View view) {
        // Views that already have layout params keep them; all others get a 640 dp wide,
        // wrap-content box centered in the dialog.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewUtils.dp(640), -2, Gravity.CENTER));
        }
        // Only one screen lives in the container at a time; the previous one is dropped.
        container.removeAllViews();
        container.addView(view);
        current = view;
        // The dialog opens on first use and stays open while screens change.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showPhoneLogin() {
        show(new PhoneLoginView(this, activity));
    }

    public void showAccountLogin() {
        show(new AccountLoginView(this, activity));
    }

    public void showRegister() {
        show(new RegisterView(this, activity));
    }

    public void showForgotPassword() {
        show(new PasswordResetView(this, activity));
    }

    public void showBindPhone() {
        show(new PhoneBindView(this, activity));
    }

    /**
     * 输入或请求出错时抖动当前界面
     */
    public void notifyError() {
        if (current != null) {
            ViewUtils.shake(current);
        }
    }

    /**
     * 关闭登录对话框，已登录时显示悬浮球
     */
    public void close() {
        dialog.dismiss();
        // showFloat is called only after a main account has logged in, e.g. not when the dialog
        // closes before any login.
        if (account != null) {
            GameSDK.defaultSDK().showFloat();
        }
    }

    /**
     * @param subAccount true 表示用户已选定小号，false 表示主体账号刚登录
     */
    public void onLoginSuccess(UserInfo user, boolean subAccount) {
        // A sub account skips storage and the choice screen and goes straight to finish; account
        // keeps the main account.
        if (subAccount) {
            finish(user);
            return;
        }
        account = user;
        UserInfo.setInstance(user);
        // The global user, the session token and the saved copy are all set before the choice
        // screen appears.
        SessionState.getShared().token = user.token;
        UserStore.save(user);
        showChoice();
    }

    /**
     * 选择直接登录或使用小号
     */
    public void showChoice() {
        LoginChoiceView choiceView = new LoginChoiceView(activity, this);
        choiceView.setBackgroundDrawable(ViewUtils.createRoundDrawable(0xFFFFFFFF, ViewUtils.dp(10)));
        choiceView.setMinimumHeight(ViewUtils.dp(360));
        show(choiceView);
    }

    @Override
    public void loginDirectly() {
        finish(account);
    }

    @Override
    public void openSubAccount(int page) {
        show(new SubAccountView(this, activity, page));
    }

    /**
     * 把账号交给游戏，需要绑定手机时先提示
     */
    private void finish(UserInfo player) {
        // The game gets the player before any bind prompt, so the bind tip does not hold up login.
        GameSDK.defaultSDK().onLoginSuccess(player);
        // The bind check reads the main account even when a sub account was chosen, so account
        // must already be set. The tip shows if the account is flagged, or if requireBind is 1 and
        // no phone is on file.
        if (account.needBindPhone || (AppConfig.getInstance().requireBind == 1 && ViewUtils.isEmpty(account.phone))) {
            show(new BindTipView(this, activity));
        } else {
            close();
        }
    }
}
