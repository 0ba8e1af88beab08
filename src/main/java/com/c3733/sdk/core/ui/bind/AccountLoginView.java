/*
 * The account-and-password login card. initViews builds a white card with two inputs, a login
 * button, and a row of links below it for phone login, register and forgotten password. loadData
 * fills the inputs from the saved AppConfig credentials. Login checks both fields, shows a loading
 * dialog and calls AccountApi.login; the other links ask the LoginController to switch cards.
 * createInput and createCard are static so RegisterView can build the same look.
 */
package com.c3733.sdk.core.ui.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.net.AccountApi;
import com.c3733.sdk.core.ui.login.LoginController;
import com.c3733.sdk.core.util.AssetUtil;
import com.c3733.sdk.core.util.LoadingDialog;

/**
 * 账号登录界面
 */
@SuppressLint("ResourceAsColor")
public class AccountLoginView extends BaseCardView {

    EditText usernameInput, passwordInput;
    private TextView loginButton, phoneLoginButton, registerButton, forgotPasswordButton;

    public AccountLoginView(LoginController controller, Context context) {
        super(controller, context);
    }

    /**
     * 卡片中的一行输入框
     */
    static EditText createInput(Context context, BaseCardView card, String hint, String icon) {
        EditText input = new EditText(context);
        // Every size passes through card.scale, so these numbers are the card's design units; the
        // 22 here is horizontal padding.
        input.setPadding(card.scale(22), 0, card.scale(22), 0);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setHintTextColor(Color.GRAY);
        input.setHint(hint);
        input.setSingleLine();
        input.setTextColor(0xff333333);
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, card.scale(30));
        input.setGravity(Gravity.CENTER_VERTICAL);
        input.setCompoundDrawablePadding(card.scale(18));
        Drawable drawable = AssetUtil.getDrawable(icon);
        // The icon needs explicit 27 by 30 bounds, because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, draws nothing for a drawable without bounds.
        drawable.setBounds(0, 0, card.scale(27), card.scale(30));
        input.setCompoundDrawables(drawable, null, null, null);
        return input;
    }

    /**
     * 白色卡片，两个输入框之间有分割线
     */
    static LinearLayout createCard(Context context, BaseCardView card, EditText first, EditText second) {
        LinearLayout layout = new LinearLayout(context);
        // The generated id lets callers anchor views BELOW the card, as initViews does with its
        // button.
        layout.setId(View.generateViewId());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundDrawable(ViewUtils.createStrokeDrawable(0xffffffff, card.scale(10), 0, 0xffffffff));
        // Each row is 90 units high with a 1-unit divider, so the card is 181 units tall.
        layout.addView(first, -1, card.scale(90));
        View line = new View(context);
        line.setBackgroundColor(0xffe5e5e5);
        layout.addView(line, -1, card.scale(1));
        layout.addView(second, -1, card.scale(90));
        return layout;
    }

    @Override
    protected void initViews(Context context) {
        usernameInput = createInput(context, this, "请输入账号", "user");
        passwordInput = createInput(context, this, "请输入密码", "lock_2");
        // The input type marks the field as a password and the transformation method masks it.
        // Both are needed because createInput made a plain single-line field.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        LinearLayout card = createCard(context, this, usernameInput, passwordInput);
        addView(card, new RelativeLayout.LayoutParams(-1, -2));

        loginButton = ViewUtils.createButton(context, "进入游戏");
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-1, scale(80));
        p.addRule(RelativeLayout.BELOW, card.getId());
        p.topMargin = scale(38);
        addView(loginButton, p);

        phoneLoginButton = ViewUtils.createTextView(context, "手机登录", 0xff333333, scale(24));
        phoneLoginButton.setPadding(0, scale(29), 0, scale(30));
        // With no horizontal rule, phone login sits at the left edge under the button.
        p = new RelativeLayout.LayoutParams(-2, -2);
        p.addRule(RelativeLayout.BELOW, loginButton.getId());
        addView(phoneLoginButton, p);

        forgotPasswordButton = ViewUtils.createTextView(context, "忘记密码?", 0xff333333, scale(24));
        forgotPasswordButton.setPadding(scale(10), scale(29), 0, scale(30));
        p = new RelativeLayout.LayoutParams(-2, -2);
        p.addRule(RelativeLayout.BELOW, loginButton.getId());
        // Forgot password is pinned to the right edge, and register is placed LEFT_OF it, so the
        // two sit side by side on the right.
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(forgotPasswordButton, p);

        registerButton = ViewUtils.createTextView(context, "快速注册", 0xff333333, scale(24));
        registerButton.setPadding(0, scale(29), scale(12), scale(30));
        p = new RelativeLayout.LayoutParams(-2, -2);
        p.addRule(RelativeLayout.BELOW, loginButton.getId());
        p.addRule(RelativeLayout.LEFT_OF, forgotPasswordButton.getId());
        addView(registerButton, p);
    }

    @Override
    protected void bindListeners() {
        loginButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
    }

    @Override
    protected void loadData(Context context) {
        // Restores the last saved credentials, including those AccountLoginCallback stores after a
        // login or register and those ResetCallback stores after a password reset.
        usernameInput.setText(AppConfig.getUsername());
        passwordInput.setText(AppConfig.getPassword());
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            String username = getInputText(usernameInput);
            // The password is taken exactly as typed, not through getInputText like the username.
            String password = passwordInput.getText().toString();
            if (ViewUtils.isEmpty(username)) {
                showToast("请输入账号");
                return;
            }
            if (ViewUtils.isEmpty(password)) {
                showToast("请输入密码");
                return;
            }
            LoadingDialog.show(getContext(), "正在登录...");
            // The credentials also go to the callback, so they are saved only after the server
            // accepts them.
            AccountApi.login(username, password, new AccountLoginCallback(this, username, password));
        } else if (v == phoneLoginButton) {
            controller.showPhoneLogin();
        } else if (v == registerButton) {
            controller.showRegister();
        } else if (v == forgotPasswordButton) {
            controller.showForgotPassword();
        }
    }
}
