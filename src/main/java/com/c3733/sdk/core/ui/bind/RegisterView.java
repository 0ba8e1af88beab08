/*
 * The quick-registration card, built with the same input card as AccountLoginView, plus a register
 * button and a centered link back to account login. Register checks the account and the password
 * locally and then calls AccountApi.register. It uses the same AccountLoginCallback, so a
 * successful registration saves the credentials and logs in straight away.
 */
package com.c3733.sdk.core.ui.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.net.AccountApi;
import com.c3733.sdk.core.ui.login.LoginController;
import com.c3733.sdk.core.util.LoadingDialog;

/**
 * 快速注册界面，注册成功后直接登录
 */
@SuppressLint("ResourceAsColor")
public class RegisterView extends BaseCardView {

    EditText usernameInput, passwordInput;
    private TextView registerButton, loginLink;

    public RegisterView(LoginController controller, Context context) {
        super(controller, context);
    }

    @Override
    protected void initViews(Context context) {
        usernameInput = AccountLoginView.createInput(context, this, "请输入账号（4-16位字母或数字）", "user");
        passwordInput = AccountLoginView.createInput(context, this, "请设置密码（6-20位）", "lock_2");
        // The visible-password variation keeps the new password readable while it is typed, and no
        // masking transformation is set, unlike the login card.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        LinearLayout card = AccountLoginView.createCard(context, this, usernameInput, passwordInput);
        addView(card, new RelativeLayout.LayoutParams(-1, -2));

        registerButton = ViewUtils.createButton(context, "注册并进入游戏");
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-1, scale(80));
        p.addRule(RelativeLayout.BELOW, card.getId());
        p.topMargin = scale(38);
        addView(registerButton, p);

        loginLink = ViewUtils.createTextView(context, "账号登录", 0xff333333, scale(24));
        loginLink.setPadding(0, scale(26), 0, scale(30));
        p = new RelativeLayout.LayoutParams(-2, -2);
        // With CENTER_HORIZONTAL and BELOW together, the link sits centered under the register
        // button.
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p.addRule(RelativeLayout.BELOW, registerButton.getId());
        addView(loginLink, p);
    }

    @Override
    protected void bindListeners() {
        registerButton.setOnClickListener(this);
        loginLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == loginLink) {
            controller.showAccountLogin();
        } else if (v == registerButton) {
            String username = getInputText(usernameInput);
            String password = passwordInput.getText().toString();
            // matches needs the whole string to fit. "abc1" passes, "ab_12" fails on the
            // underscore, and a 17-character name fails the length.
            if (!username.matches("[A-Za-z0-9]{4,16}")) {
                showToast("账号需为4-16位字母或数字");
                return;
            }
            // The toast states the 6 to 20 rule from the hint, but the actual check is whatever
            // ViewUtils.isValidPassword applies.
            if (!ViewUtils.isValidPassword(password)) {
                showToast("密码需为6-20位");
                return;
            }
            LoadingDialog.show(getContext(), "正在注册...");
            AccountApi.register(username, password, new AccountLoginCallback(this, username, password));
        }
    }
}
