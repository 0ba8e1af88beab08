/*
 * Builds a password-reset card in code: a phone row with a country code selector, an SMS code row
 * with a send button, a new-password row, then a reset button and a link back to account login.
 * Every click goes through onClick, which checks the input, shows a loading dialog and passes the
 * request to AccountApi with a callback object that keeps a reference to this view. The send
 * button's state is shared with the SmsCountdown singleton. The view reads that state when it is
 * built, and its listener is registered only while the view is attached. The country code text is
 * the source of the area code sent in both requests.
 */
package com.c3733.sdk.core.ui.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.net.AccountApi;
import com.c3733.sdk.core.state.CountdownListener;
import com.c3733.sdk.core.state.SmsCountdown;
import com.c3733.sdk.core.ui.login.LoginController;
import com.c3733.sdk.core.ui.login.picker.CountryCodePicker;
import com.c3733.sdk.core.util.AssetUtil;
import com.c3733.sdk.core.util.LoadingDialog;

import static com.c3733.sdk.core.ViewUtils.dp;

/**
 * 密码重置界面
 */
@SuppressLint("ResourceAsColor")
public class PasswordResetView extends BaseCardView {
    /**
     * These inputs and the send button are package-private, unlike the other views, so code in
     * this package can reach them.
     */
    EditText phoneInput;
    EditText smsInput;
    EditText passwordInput;
    TextView sendCodeButton;
    TextView countryCodeView;
    private Button resetButton;
    private TextView loginLink;
    private RelativeLayout phoneRow;
    private CountryCodePicker countryPicker;
    /**
     * Created with the view, but handed to the SmsCountdown singleton only between
     * onAttachedToWindow and onDetachedFromWindow.
     */
    private CountdownListener stateListener = new ResetStateListener(this);

    public PasswordResetView(LoginController controller, Context context) {
        super(controller, context);
    }

    @Override
    protected final void initViews(Context context) {
        // 白色卡片
        RelativeLayout card = new RelativeLayout(context);
        // The ID lets the reset button be placed under this card with a BELOW rule.
        card.setId(8738);
        card.setBackgroundDrawable(ViewUtils.createStrokeDrawable(Color.WHITE, dp(10), 0, Color.WHITE));
        addView(card, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        // 手机号输入行
        phoneRow = new RelativeLayout(context);
        // Rows are stacked by top margin, not by layout rules. The phone row sits at 0, the SMS
        // row at dp(90) and the password row at dp(180), each dp(90) tall, so the card's content
        // is dp(270) high.
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(90));
        card.addView(phoneRow, rowParams);

        phoneInput = new EditText(context);
        phoneInput.setPadding(dp(22), 0, dp(22), 0);
        // Caps the input at 11 characters. Together with the length check in onClick, a number
        // accepted for sending has exactly 11 digits.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setBackgroundColor(Color.TRANSPARENT);
        phoneInput.setHintTextColor(Color.GRAY);
        phoneInput.setHint("请输入手机号码");
        phoneInput.setTextColor(0xFF333333);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(30));
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setCompoundDrawablePadding(dp(21));
        Drawable phoneIcon = AssetUtil.getDrawable("phone");
        phoneIcon.setBounds(0, 0, dp(18), dp(30));
        phoneInput.setCompoundDrawables(phoneIcon, null, null, null);
        phoneRow.addView(phoneInput, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // '+86' is only the initial text. loadData replaces it with the configured code, and
        // onClick drops the first character to get the area code.
        countryCodeView = ViewUtils.createTextView(context, "+86", 0xFF666666, dp(26));
        countryCodeView.setPadding(dp(20), 0, dp(20), 0);
        countryCodeView.setCompoundDrawablePadding(dp(10));
        Drawable rightArrow = AssetUtil.getDrawable("arrow_right");
        rightArrow.setBounds(0, 0, dp(17), dp(17));
        countryCodeView.setCompoundDrawables(null, null, rightArrow, null);
        RelativeLayout.LayoutParams countryParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp(90));
        // It is added after the full-width input, so it sits above the input in the shared row and
        // gets its own clicks.
        countryParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        phoneRow.addView(countryCodeView, countryParams);

        // 分割线
        View divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(1));
        // Drawn on the boundary between the phone row and the SMS row, which both use dp(90) as
        // the step.
        dividerParams.topMargin = dp(90);
        card.addView(divider, dividerParams);

        // 短信验证码行
        smsInput = new EditText(context);
        smsInput.setPadding(dp(17), 0, dp(22), 0);
        // Limits the code to 8 characters. The only check made on it before a reset is that it is
        // not empty.
        smsInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        smsInput.setBackgroundColor(Color.TRANSPARENT);
        smsInput.setHintTextColor(Color.GRAY);
        smsInput.setHint("短信验证码");
        smsInput.setTextColor(0xFF333333);
        smsInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(30));
        smsInput.setGravity(Gravity.CENTER_VERTICAL);
        smsInput.setCompoundDrawablePadding(dp(18));
        Drawable codeIcon = AssetUtil.getDrawable("shield");
        codeIcon.setBounds(0, 0, dp(27), dp(30));
        smsInput.setCompoundDrawables(codeIcon, null, null, null);
        RelativeLayout.LayoutParams smsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(90));
        smsParams.topMargin = dp(90);
        card.addView(smsInput, smsParams);

        sendCodeButton = new TextView(context);
        sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(24));
        // The initial state mirrors the shared countdown. A view built while a countdown is still
        // running starts grey and unclickable instead of allowing a second request.
        sendCodeButton.setTextColor(SmsCountdown.getInstance().isCounting() ? Color.GRAY : 0xFFFF6905);
        sendCodeButton.setClickable(!SmsCountdown.getInstance().isCounting());
        sendCodeButton.setText("获取验证码");
        sendCodeButton.setPadding(dp(20), 0, dp(20), 0);
        sendCodeButton.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams sendParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp(90));
        sendParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sendParams.topMargin = dp(90);
        card.addView(sendCodeButton, sendParams);

        // 分割线
        View divider2 = new View(context);
        divider2.setBackgroundColor(0xFFE5E5E5);
        RelativeLayout.LayoutParams divider2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(1));
        divider2Params.topMargin = dp(180);
        card.addView(divider2, divider2Params);

        // 新密码输入行
        passwordInput = new EditText(context);
        passwordInput.setPadding(dp(17), 0, dp(22), 0);
        passwordInput.setBackgroundColor(Color.TRANSPARENT);
        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(30));
        passwordInput.setHintTextColor(Color.GRAY);
        passwordInput.setHint("请输入新密码");
        passwordInput.setTextColor(0xFF333333);
        passwordInput.setGravity(Gravity.CENTER_VERTICAL);
        // Masks the typed characters. No length filter is set, so password rules are left to
        // ViewUtils.isValidPassword.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.setCompoundDrawablePadding(dp(14));
        Drawable lockDrawable = AssetUtil.getDrawable("lock_2");
        lockDrawable.setBounds(0, 0, dp(27), dp(30));
        passwordInput.setCompoundDrawables(lockDrawable, null, null, null);
        RelativeLayout.LayoutParams pwdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(90));
        pwdParams.topMargin = dp(180);
        card.addView(passwordInput, pwdParams);

        // 重置密码按钮
        resetButton = new Button(context);
        // This ID is used by the login link's BELOW rule, so the link sits under the button.
        resetButton.setId(8739);
        resetButton.setTextColor(Color.WHITE);
        resetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(32));
        resetButton.setText("重置密码");
        resetButton.setBackgroundDrawable(ViewUtils.createStateDrawable(0xFFFF6905, 0xFFFF4900, dp(5)));
        RelativeLayout.LayoutParams resetParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(80));
        resetParams.addRule(RelativeLayout.BELOW, card.getId());
        resetParams.topMargin = dp(32);
        addView(resetButton, resetParams);

        // 返回账号登录链接
        loginLink = ViewUtils.createTextView(context, "账号登录", 0xFF333333, dp(24));
        loginLink.setPadding(0, dp(26), 0, dp(30));
        RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginParams.addRule(RelativeLayout.BELOW, resetButton.getId());
        addView(loginLink, loginParams);
    }

    @Override
    protected final void bindListeners() {
        // All four clickable views share this view as their listener, and onClick tells them apart
        // by comparing references.
        sendCodeButton.setOnClickListener(this);
        loginLink.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
    }

    @Override
    protected final void loadData(Context context) {
        // The '+' added here is the character that onClick later removes with substring(1).
        prepare();
        // 显示国家区号
        countryCodeView.setText("+" + AppConfig.getCountryCode());
    }

    @Override
    protected void onAttachedToWindow() {
        // Registering on attach pairs with the null set on detach, so the singleton stops calling
        // this view's listener once the view is removed from the window.
        SmsCountdown.getInstance().setListener(stateListener);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        if (v == loginLink) {
            controller.showAccountLogin();
        } else if (v == sendCodeButton) {
            // Taps are ignored while the shared countdown is running.
            if (!SmsCountdown.getInstance().isCounting()) {
                final String phone = phoneInput.getText().toString();
                // Example: '1380013800' has 10 characters and is rejected. Because of the
                // 11-character filter, any accepted value is exactly 11 digits. Empty, short and
                // non-digit input all get the same message.
                if (ViewUtils.isEmpty(phone) || phone.length() < 11
                        || !TextUtils.isDigitsOnly(phone)) {
                    showToast("请输入手机号码");
                    return;
                }
                // 立即开始倒计时
                sendCodeButton.setClickable(false);
                sendCodeButton.setTextColor(Color.GRAY);
                sendCodeButton.setText(String.format("再次获取(%d)", 60));
                SmsCountdown.getInstance().start(60);
                // The dialog goes up before the request; the type value '4' below is passed to
                // AccountApi unchanged.
                LoadingDialog.show();
                // 调用接口发送验证码
                final String forgetType = "4";
                // 提取纯数字的区号（去掉+号）
                final String areaCodeText = countryCodeView.getText().toString();
                // For '+86' this gives '86'. It relies on the text starting with the single '+'
                // that loadData adds.
                final String areaCode = areaCodeText.substring(1); // 去掉第一位的+号
                AccountApi.sendSmsCode(phone, areaCode, forgetType, new SmsSendCallback(this));
            }
        } else if (v == resetButton) {
            // A reset checks the phone with ViewUtils.isValidPhone, not with the length and digit
            // checks used for sending the code.
            final String phone = phoneInput.getText().toString();
            if (!ViewUtils.isValidPhone(phone)) {
                showToast("请输入手机号码");
                return;
            }
            // Only emptiness is checked; the code is not compared with anything locally.
            final String sms = smsInput.getText().toString();
            if (ViewUtils.isEmpty(sms)) {
                showToast("短信验证码");
                return;
            }
            final String password = passwordInput.getText().toString();
            if (!ViewUtils.isValidPassword(password)) {
                showToast("密码不能为空");
                return;
            }
            LoadingDialog.show();
            // 提取纯数字的区号（去掉+号）
            final String areaCodeText = countryCodeView.getText().toString();
            final String areaCode = areaCodeText.substring(1); // 去掉第一位的+号
            // The argument order differs from sendSmsCode: phone, SMS code, area code, then
            // password.
            AccountApi.resetPassword(phone, sms, areaCode, password, new ResetCallback(this));
        } else if (v == countryCodeView) {
            // The picker is built once on first tap, anchored to the phone row, and reused on
            // later taps.
            if (countryPicker == null) {
                countryPicker = new CountryCodePicker(phoneRow);
                countryPicker.setOnSelectListener(new PickerCallback(this));
            }
            countryPicker.showPicker();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the listener stops the countdown singleton from calling into this view after it
        // leaves the window; a view built later reads isCounting to restore the button state.
        SmsCountdown.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }

}
