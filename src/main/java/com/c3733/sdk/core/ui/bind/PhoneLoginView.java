/*
 * Builds the phone-number login card: a phone row with a country-code picker, an SMS code row with
 * a send button, an agreement line, a login button, and links to account login, registration and
 * password recovery. Sending a code checks the number, starts the shared SmsCountdown at 60 and
 * calls AccountApi.sendSmsCode with a LoginSendCodeCallback. Logging in checks both fields and
 * calls AccountApi.loginBySms with a PhoneLoginCallback. Because the countdown is a shared
 * singleton, the view registers its tick listener on attach and clears it on detach, and initViews
 * reads the running state to draw the button.
 */
package com.c3733.sdk.core.ui.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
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
import com.c3733.sdk.core.net.ApiUrls;
import com.c3733.sdk.core.state.CountdownListener;
import com.c3733.sdk.core.state.SmsCountdown;
import com.c3733.sdk.core.ui.login.LoginController;
import com.c3733.sdk.core.ui.login.picker.CountryCodePicker;
import com.c3733.sdk.core.util.AssetUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.widget.AgreementView;

/**
 * 手机登录界面
 */

@SuppressLint("ResourceAsColor")
public class PhoneLoginView extends BaseCardView {

    /**
     * Package-visible so CountrySelectHandler can write the chosen code. Its text must start with
     * "+", because onClick strips the first character before sending.
     */
    TextView countryCodeView;
    private RelativeLayout inputContainer;
    private EditText phoneInput, codeInput;
    /**
     * Package-visible so LoginSendCodeCallback and CountdownRunnable can reset or update its
     * colour, clickability and label.
     */
    TextView sendCodeButton;
    private AgreementView agreementView;
    private TextView loginButton, accountLoginButton, registerButton, forgotPasswordButton;
    /**
     * Created on the first tap of the country code and reused after that.
     */
    private CountryCodePicker countryPicker;
    /**
     * Created with the view and handed to the shared SmsCountdown while the view is attached.
     */
    private CountdownListener tickListener = new LoginCountdownListener(this);

    public PhoneLoginView(LoginController controller, Context context) {
        super(controller, context);
    }

    @Override
    protected final void bindListeners() {
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        accountLoginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        LinearLayout card = new LinearLayout(context);
        // Ids come from hashCode, so RelativeLayout rules can refer to these views without
        // declared id resources.
        card.setId(card.hashCode());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundDrawable(ViewUtils.createStrokeDrawable(0xffffffff, scale(10), 0, 0xffffffff));
        addView(card, new RelativeLayout.LayoutParams(-1, -2));

        { //输入手机号码的行
            inputContainer = new RelativeLayout(context);
            card.addView(inputContainer, -1, scale(90));

            //输入框
            phoneInput = new EditText(context);
            phoneInput.setPadding(scale(22), 0, scale(22), 0);
            // The 11-character cap matches the length that both click checks require, so a valid
            // entry is exactly 11 characters.
            phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            phoneInput.setBackgroundColor(Color.TRANSPARENT);
            phoneInput.setHintTextColor(Color.GRAY);
            phoneInput.setHint("请输入手机号码");
            phoneInput.setTextColor(0xff333333);
            phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
            phoneInput.setGravity(Gravity.CENTER_VERTICAL);
            phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneInput.setCompoundDrawablePadding(scale(21));
            Drawable phoneIcon = AssetUtil.getDrawable("phone");
            phoneIcon.setBounds(0, 0, scale(18), scale(30));
            phoneInput.setCompoundDrawables(phoneIcon, null, null, null);
            // The phone input fills the whole row; the country code added next is aligned right
            // and drawn on top of it.
            inputContainer.addView(phoneInput, -1, -1);

            //国家码选择
            countryCodeView = ViewUtils.createTextView(context, "+86", 0xff666666, scale(26));
            countryCodeView.setPadding(scale(20), 0, scale(20), 0);
            countryCodeView.setCompoundDrawablePadding(scale(10));
            Drawable arrow = AssetUtil.getDrawable("arrow_right");
            arrow.setBounds(0, 0, scale(17), scale(17));
            countryCodeView.setCompoundDrawables(null, null, arrow, null);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-2, scale(90));
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            inputContainer.addView(countryCodeView, p);
        }

        View line = new View(context);
        line.setBackgroundColor(0xffe5e5e5);
        card.addView(line, -1, scale(1));

        RelativeLayout codeRow = new RelativeLayout(context);
        { //验证码框
            codeRow.setId(codeRow.hashCode());
            card.addView(codeRow, -1, scale(90));

            //获取验证码按钮
            sendCodeButton = new TextView(context);
            sendCodeButton.setId(sendCodeButton.hashCode());
            sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
            // Reads the shared countdown, so a view rebuilt during a countdown starts grey and
            // unclickable; the next tick then replaces the label.
            sendCodeButton.setTextColor(SmsCountdown.getInstance().isCounting() ? Color.GRAY : 0xffff6905);
            sendCodeButton.setClickable(!SmsCountdown.getInstance().isCounting());
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setPadding(scale(20), 0, scale(20), 0);
            sendCodeButton.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-2, scale(90));
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            codeRow.addView(sendCodeButton, p);

            codeInput = new EditText(context);
            codeInput.setPadding(scale(17), 0, scale(22), 0);
            // Codes are capped at 8 characters, and the login click only checks that the field is
            // not empty.
            codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            codeInput.setBackgroundColor(Color.TRANSPARENT);
            codeInput.setHintTextColor(Color.GRAY);
            codeInput.setHint("短信验证码");
            codeInput.setTextColor(0xff333333);
            codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
            codeInput.setGravity(Gravity.CENTER_VERTICAL);
            codeInput.setCompoundDrawablePadding(scale(18));
            Drawable codeIcon = AssetUtil.getDrawable("shield");
            codeIcon.setBounds(0, 0, scale(27), scale(30));
            codeInput.setCompoundDrawables(codeIcon, null, null, null);
            p = new RelativeLayout.LayoutParams(-1, scale(90));
            // Placed left of the send button so the code field never runs under it.
            p.addRule(RelativeLayout.LEFT_OF, sendCodeButton.getId());
            codeRow.addView(codeInput, p);
        }

        agreementView = new AgreementView(context);
        agreementView.setId(agreementView.hashCode());
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-2, -2);
        p.addRule(RelativeLayout.BELOW, codeRow.getId());
        p.topMargin = scale(21);
        // This second BELOW rule overwrites the first one, so the agreement is placed under the
        // whole card, whose last child is codeRow.
        p.addRule(RelativeLayout.BELOW, card.getId());
        addView(agreementView, p);

        loginButton = ViewUtils.createButton(context, "进入游戏");
        p = new RelativeLayout.LayoutParams(-1, scale(80));
        p.addRule(RelativeLayout.BELOW, codeRow.getId());
        p.topMargin = scale(38);
        // This BELOW rule likewise replaces the one on codeRow, which places the button under the
        // agreement view.
        p.addRule(RelativeLayout.BELOW, agreementView.getId());
        addView(loginButton, p);

        accountLoginButton = ViewUtils.createTextView(context, "账号登录", 0xff333333, scale(24));
        accountLoginButton.setPadding(0, scale(29), 0, scale(30));
        p = new RelativeLayout.LayoutParams(-2, -2);
        p.addRule(RelativeLayout.BELOW, loginButton.getId());
        addView(accountLoginButton, p);

        forgotPasswordButton = ViewUtils.createTextView(context, "忘记密码?", 0xff333333, scale(24));
        forgotPasswordButton.setCompoundDrawablePadding(scale(5));
        forgotPasswordButton.setPadding(scale(10), scale(29), 0, scale(30));
        p = new RelativeLayout.LayoutParams(-2, -2);
        p.addRule(RelativeLayout.BELOW, loginButton.getId());
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(forgotPasswordButton, p);

        // A thin grey divider between the register and forgot-password links, placed just left of
        // the forgot-password link.
        line = new View(context);
        line.setBackgroundColor(0xff767575);
        p = new RelativeLayout.LayoutParams(scale(2), scale(30));
        p.addRule(RelativeLayout.BELOW, loginButton.getId());
        p.addRule(RelativeLayout.LEFT_OF, forgotPasswordButton.getId());
        p.topMargin = scale(30);
        addView(line, p);

        registerButton = ViewUtils.createTextView(context, "快速注册", 0xff333333, scale(24));
        registerButton.setPadding(0, scale(29), scale(12), scale(30));
        p = new RelativeLayout.LayoutParams(-2, -2);
        p.addRule(RelativeLayout.BELOW, loginButton.getId());
        p.addRule(RelativeLayout.LEFT_OF, forgotPasswordButton.getId());
        addView(registerButton, p);
    }

    /**
     * Runs once the views exist and overwrites their defaults with the last saved phone number and
     * country code, adding "+" back in front of the stored plain code.
     */
    @Override
    protected final void loadData(Context context) {
        agreementView.setAgreementText("我已经详细阅读并同意<a href=" + ApiUrls.getAgreementUrl() + ">用户协议</a>");
        phoneInput.setText(AppConfig.getLoginPhone());
        countryCodeView.setText("+" + AppConfig.getCountryCode());
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers before the superclass handles the attach, so ticks go to this view while it is
        // on screen.
        SmsCountdown.getInstance().setListener(tickListener);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        if (v == accountLoginButton) {
            controller.showAccountLogin();
        } else if (v == loginButton) {
            final String phone = phoneInput.getText().toString();
            // The login check needs at least 11 characters but, unlike the send-code check, does
            // not require digits only.
            if (ViewUtils.isEmpty(phone) || phone.length() < 11) {
                showToast("请输入手机号码");
                return;
            }

            final String code = codeInput.getText().toString();
            if (ViewUtils.isEmpty(code)) {
                showToast("请输入验证码");
                return;
            }

            LoadingDialog.show(getContext(), "正在登录...");
            AccountApi.loginBySms(phone, code, new PhoneLoginCallback(this, phone));
        } else if (v == sendCodeButton) {
            // Taps during a running countdown are ignored, even if the button is clickable.
            if (SmsCountdown.getInstance().isCounting()) {
                return;
            }

            final String phone = phoneInput.getText().toString();
            if (ViewUtils.isEmpty(phone) || phone.length() < 11 || !TextUtils.isDigitsOnly(phone)) {
                showToast("请输入手机号码");
                return;
            }

            // The button shows its 60-second state at once, before the first tick arrives through
            // the posted CountdownRunnable.
            sendCodeButton.setClickable(false);
            sendCodeButton.setTextColor(Color.GRAY);
            sendCodeButton.setText(String.format("再次获取(%d)", 60));

            // The countdown starts before the request is sent. LoginSendCodeCallback cancels it if
            // sending fails.
            SmsCountdown.getInstance().start(60);
            LoadingDialog.show();
            // substring(1) drops the leading "+" of the label, so "+86" sends "86"; the "3" is
            // passed through unchanged.
            AccountApi.sendSmsCode(phone, countryCodeView.getText().toString().substring(1), "3", new LoginSendCodeCallback(this));
        } else if (v == registerButton) {
            controller.showRegister();   //转到快速注册
        } else if (v == forgotPasswordButton) {
            controller.showForgotPassword();   //忘记密码
        } else if (v == countryCodeView) {
            if (countryPicker == null) {
                // The picker is attached to the phone row's container, and its handler updates
                // both the label and the stored code.
                countryPicker = new CountryCodePicker(inputContainer);
                countryPicker.setOnSelectListener(new CountrySelectHandler(this));
            }
            countryPicker.showPicker();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the shared countdown's listener, undoing the registration made on attach.
        SmsCountdown.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }

}
