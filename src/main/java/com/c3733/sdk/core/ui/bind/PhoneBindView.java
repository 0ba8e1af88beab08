/*
 * Form for binding a phone number to the account. The user enters an 11-character number, may
 * change the area code through a CountryCodePicker built on first use, requests an SMS code, then
 * submits the number and the code. Requests go through AccountApi, and SendCodeCallback and
 * BindCallback close the loading dialog and update this view through its package-private fields.
 * The send-code button is driven by the shared SmsCountdown singleton, which gets this view's
 * BindCountdownListener only while the view is attached to a window. The area code is read back
 * from the label text, which initViews, loadData and AreaCodeSelectListener all set as "+"
 * followed by the code.
 */
package com.c3733.sdk.core.ui.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.net.AccountApi;
import com.c3733.sdk.core.util.AssetUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.state.CountdownListener;
import com.c3733.sdk.core.state.SmsCountdown;
import com.c3733.sdk.core.ui.login.LoginController;
import com.c3733.sdk.core.ui.login.picker.CountryCodePicker;

@SuppressLint("ResourceAsColor")
public final class PhoneBindView extends BaseLayout {

    /**
     * Package-private so the request callbacks can report errors and close the flow.
     */
    LoginController controller;
    private EditText phoneInput, codeInput;
    private RelativeLayout inputContainer;
    /**
     * A single listener instance for the view's lifetime, handed to SmsCountdown on each attach.
     */
    private CountdownListener countdownListener = new BindCountdownListener(this);
    private Button confirmButton, cancelButton;
    private TextView titleView;
    /**
     * areaCodeView and sendCodeButton are package-private because SendCodeCallback, CountdownTask
     * and AreaCodeSelectListener update them directly.
     */
    TextView tipView, areaCodeView, sendCodeButton;
    /**
     * Created on the first area-code tap and reused afterwards.
     */
    private CountryCodePicker countryPicker;

    public PhoneBindView(LoginController controller, Context context) {
        super(context);
        this.controller = controller;
    }

    @Override
    protected final void bindListeners() {
        sendCodeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        areaCodeView.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundDrawable(ViewUtils.createRoundDrawable(0xFFFFFFFF, scale(5)));
        setPadding(0, scale(32), 0, scale(42));

        titleView = ViewUtils.createTextView(context, "绑定手机", 0xFF333333, scale(36));
        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(titleView, titleParam);

        tipView = ViewUtils.createTextView(context, "绑定手机号，保障账户安全，同时可快速找回密码", 0xFFFF6905, scale(24));
        tipView.setBackgroundColor(0xAAF5F5F5);
        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scale(60));
        tipParams.addRule(RelativeLayout.BELOW, titleView.getId());
        tipParams.topMargin = scale(38);
        addView(tipView, tipParams);

        RelativeLayout inputLayout = new RelativeLayout(context);
        // An id taken from hashCode lets the two buttons use a BELOW rule on this container.
        inputLayout.setId(inputLayout.hashCode());
        inputLayout.setBackgroundDrawable(ViewUtils.createStrokeDrawable(0xFFFFFFFF, scale(10), scale(1), 0xFFD6D6D6));
        RelativeLayout.LayoutParams inputLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        inputLayoutParams.addRule(RelativeLayout.BELOW, tipView.getId());
        inputLayoutParams.topMargin = scale(30);
        inputLayoutParams.leftMargin = scale(30);
        inputLayoutParams.rightMargin = scale(30);
        addView(inputLayout, inputLayoutParams);

        //手机输入布局
        inputContainer = new RelativeLayout(context);
        // This first row is scale(90) tall. The divider and the code row below it use the same
        // scale(90) top margin, so they stack under it.
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scale(90));
        inputLayout.addView(inputContainer, inputParams);

        phoneInput = new EditText(context);
        phoneInput.setPadding(scale(22), 0, scale(22), 0);
        // Input is capped at 11 characters and onClick rejects anything shorter, so only exactly
        // 11 characters pass.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setBackgroundColor(Color.TRANSPARENT);
        phoneInput.setHintTextColor(Color.GRAY);
        phoneInput.setHint("请输入手机号码");
        phoneInput.setTextColor(0xFF333333);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setCompoundDrawablePadding(scale(21));
        Drawable phoneIcon = AssetUtil.getDrawable("phone");
        // setCompoundDrawables uses the drawable's own bounds, so each icon gets explicit bounds
        // before it is attached.
        phoneIcon.setBounds(0, 0, scale(18), scale(30));
        phoneInput.setCompoundDrawables(phoneIcon,null, null, null);
        inputContainer.addView(phoneInput, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        // This default label stays until loadData replaces it with the stored country code. The
        // label overlays the right end of the full-width phone field.
        areaCodeView = ViewUtils.createTextView(context, "+86", 0xFF666666, scale(26));
        areaCodeView.setPadding(scale(20), 0, scale(20), 0);
        areaCodeView.setCompoundDrawablePadding(scale(10));
        Drawable arrow = AssetUtil.getDrawable("arrow_right");
        arrow.setBounds(0, 0, scale(17), scale(17));
        areaCodeView.setCompoundDrawables(null, null, arrow, null);
        RelativeLayout.LayoutParams areaParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, scale(90));
        areaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        inputContainer.addView(areaCodeView, areaParams);


        View lineView = new View(context);
        lineView.setBackgroundColor(0xFFE5E5E5);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scale(1));
        rowParams.topMargin = scale(90);
        inputLayout.addView(lineView, rowParams);

        //验证码输入布局
        codeInput = new EditText(context);
        codeInput.setPadding(scale(17), 0, scale(22), 0);
        // Limits the code to 8 characters; onClick only checks that it is not empty.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        codeInput.setBackgroundColor(Color.TRANSPARENT);
        codeInput.setHintTextColor(Color.GRAY);
        codeInput.setHint("短信验证码");
        codeInput.setTextColor(0xFF333333);
        codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        codeInput.setGravity(Gravity.CENTER_VERTICAL);
        codeInput.setCompoundDrawablePadding(scale(18));
        Drawable codeIcon = AssetUtil.getDrawable("shield");
        codeIcon.setBounds(0, 0, scale(27), scale(30));
        codeInput.setCompoundDrawables(codeIcon, null, null, null);
        rowParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scale(90));
        rowParams.topMargin = scale(90);
        inputLayout.addView(codeInput, rowParams);

        sendCodeButton = new TextView(context);
        sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
        // Reading the countdown state makes a form reopened during a running countdown start gray
        // and unclickable. The label keeps the default text until a CountdownTask replaces it.
        sendCodeButton.setTextColor(SmsCountdown.getInstance().isCounting() ? Color.GRAY : 0xFFFF6905);
        sendCodeButton.setClickable(!SmsCountdown.getInstance().isCounting());
        sendCodeButton.setText("获取验证码");
        sendCodeButton.setPadding(scale(20), 0, scale(20), 0);
        sendCodeButton.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams sendParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, scale(90));
        // Pinned right at the same scale(90) offset as codeInput, so it sits inside the code row.
        sendParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sendParam.topMargin = scale(90);
        inputLayout.addView(sendCodeButton, sendParam);


        confirmButton = new Button(context);
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setId(confirmButton.hashCode());
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        confirmButton.setText("确定");
        confirmButton.setBackgroundDrawable(ViewUtils.createStateDrawable(0xFFFF6905, 0xFFFF4900, scale(5)));
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(scale(260), scale(90));
        // Both buttons are scale(260) by scale(90) and sit scale(45) below the input box. Confirm
        // is pinned right and cancel keeps the default left edge, each with a scale(30) side
        // margin.
        btnParams.addRule(RelativeLayout.BELOW, inputLayout.getId());
        btnParams.topMargin = scale(45);
        btnParams.rightMargin = scale(30);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(confirmButton, btnParams);

        cancelButton = new Button(context);
        cancelButton.setPadding(0, 0, 0, 0);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextColor(0xFF333333);
        cancelButton.setText("取消");
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        cancelButton.setBackgroundDrawable(ViewUtils.createPlainButtonBackground(0xFFE5E5E5, 0xFFE5E5E5));
        btnParams = new RelativeLayout.LayoutParams(scale(260), scale(90));
        btnParams.addRule(RelativeLayout.BELOW, inputLayout.getId());
        btnParams.topMargin = scale(45);
        btnParams.leftMargin = scale(30);
        addView(cancelButton, btnParams);
    }

    @Override
    protected final void loadData(Context context) {
        // Shows the code last stored in AppConfig, which AreaCodeSelectListener updates on each
        // pick.
        areaCodeView.setText("+" + AppConfig.getCountryCode());
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with ACTION_DOWN closes the flow and is consumed. Back with another action falls
        // through to default, and it returns false like all other keys.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    controller.close();
                    return true;
                }
            default:
                break;
        }
        return false;
    }

    @Override
    public final void onClick(View v) {
        if (v == sendCodeButton) {
            String phone = getInputText(phoneInput);
            // Even with the 11-character filter, a 10-character entry is still rejected here, and
            // so is empty input.
            if (ViewUtils.isEmpty(phone) || phone.length() < 11) {
                controller.notifyError();
                ToastUtil.show("请输入手机号");
                return;
            }
            // The button stops taking clicks and the 60-second countdown starts before the request.
            // SendCodeCallback restores both when the request fails.
            sendCodeButton.setTextColor(0xFF767575);
            sendCodeButton.setClickable(false);
            SmsCountdown.getInstance().start(60);
            LoadingDialog.show();
            // substring(1) drops the leading "+" of the label, so a label of "+86" sends 86.
            AccountApi.sendSmsCode(phone, areaCodeView.getText().toString().substring(1), "5", new SendCodeCallback(this));
        } else if (v == cancelButton) {
            controller.close();
        } else if (v == confirmButton) {
            String phone = getInputText(phoneInput);
            // The phone check is repeated because the number may change after the code was sent,
            // and the checked value is handed to BindCallback.
            if (ViewUtils.isEmpty(phone) || phone.length() < 11) {
                controller.notifyError();
                ToastUtil.show("请输入手机号");
                return;
            }
            String smsCode = getInputText(codeInput);
            if (ViewUtils.isEmpty(smsCode)) {
                controller.notifyError();
                ToastUtil.show("请输入验证码");
                return;
            }

            // No countdown change happens here; BindCallback stops the countdown only after a
            // successful bind.
            LoadingDialog.show();
            AccountApi.bindPhone(phone, smsCode, areaCodeView.getText().toString().substring(1), new BindCallback(this, phone));
        } else if (v == areaCodeView) {
            // The picker is anchored to the phone row and built once; its listener writes the
            // chosen code back into areaCodeView.
            if (countryPicker == null) {
                countryPicker = new CountryCodePicker(inputContainer);
                countryPicker.setHeight(scale(250));
                countryPicker.setOnSelectListener(new AreaCodeSelectListener(this));
            }
            countryPicker.showPicker();
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        // Registers this view's listener on the shared countdown before the base attach logic
        // runs, so ticks update this button while it is on screen.
        SmsCountdown.getInstance().setListener(countdownListener);
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Replaces the shared countdown's listener with null when leaving the window, so ticks no
        // longer reach this view.
        SmsCountdown.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }

}
