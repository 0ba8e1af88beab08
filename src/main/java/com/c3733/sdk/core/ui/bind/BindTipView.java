/*
 * Prompt card asking the user to link the account to a phone number. Tapping confirm hands over to
 * the controller's phone-bind screen, while the other button or the back key closes the flow
 * through the controller. initViews builds the layout and bindListeners registers this view as
 * click handler for both buttons, so bindListeners needs the buttons that initViews creates.
 */
package com.c3733.sdk.core.ui.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.ui.login.LoginController;

@SuppressLint("ResourceAsColor")
public final class BindTipView extends BaseLayout {

    private LoginController controller;
    private TextView titleView, contentView;
    private Button confirmButton, laterButton;

    public BindTipView(LoginController controller, Context context) {
        super(context);
        this.controller = controller;
    }

    @Override
    protected final void bindListeners() {
        confirmButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        // Fixed width of scale(620), centred in a FrameLayout parent; the height follows the
        // content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(scale(620), LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        setBackgroundDrawable(ViewUtils.createRoundDrawable(Color.WHITE, scale(5)));
        setPadding(0, scale(36), 0, scale(58));

        titleView = ViewUtils.createTextView(context, "账号关联提示", 0xFF333333, scale(36));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(titleView, lp);

        View lineView = new View(context);
        lineView.setBackgroundColor(0xFFE5E5E5);
        lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scale(1));
        // The divider has no position rule, so it starts at the top of the card and only this
        // scale(85) margin moves it below the title.
        lp.topMargin = scale(85);
        addView(lineView, lp);

        contentView = ViewUtils.createAlignedTextView(context, "您当前的账号安全性较低，请尽快将您的账号关联到手机，关联账号后，即可使用手机找回账号和密码。", 0xFF000000, Gravity.LEFT, false, scale(30));
        lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, titleView.getId());
        lp.topMargin = scale(88);
        lp.leftMargin = scale(39);
        lp.rightMargin = scale(39);
        addView(contentView, lp);

        confirmButton = new Button(context);
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setId(confirmButton.hashCode());
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        confirmButton.setText("现在关联");
        confirmButton.setBackgroundDrawable(ViewUtils.createStateDrawable(0xFFFF6905, 0xFFFF4900, scale(5)));
        // Both buttons are scale(260) by scale(90) and sit the same distance below the content
        // text. This one is pinned right with a right margin; laterButton keeps the default left
        // position with an equal left margin, which gives a symmetric pair.
        lp = new RelativeLayout.LayoutParams(scale(260), scale(90));
        lp.addRule(RelativeLayout.BELOW, contentView.getId());
        lp.topMargin = scale(63);
        lp.rightMargin = scale(39);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(confirmButton, lp);

        laterButton = new Button(context);
        laterButton.setPadding(0, 0, 0, 0);
        laterButton.setGravity(Gravity.CENTER);
        laterButton.setTextColor(0xFF333333);
        laterButton.setText("以后再说");
        laterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        laterButton.setBackgroundDrawable(ViewUtils.createPlainButtonBackground(0xFFE5E5E5, 0xFFE5E5E5));
        lp = new RelativeLayout.LayoutParams(scale(260), scale(90));
        lp.addRule(RelativeLayout.BELOW, contentView.getId());
        lp.topMargin = scale(63);
        lp.leftMargin = scale(39);
        addView(laterButton, lp);
    }

    @Override
    protected final void loadData(Context context) {}

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key press with ACTION_DOWN closes the flow and is consumed. A back event
        // with any other action falls through to default and, like every other key, returns false,
        // so it is not consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    controller.close();
                    return true;
                }
            default:
                return false;
        }
    }

    @Override
    public final void onClick(View v) {
        // Of the two buttons registered in bindListeners, anything other than confirmButton is
        // laterButton, which closes the flow instead of moving on.
        if (v == confirmButton) {
            controller.showBindPhone();
        } else {
            controller.close();
        }
    }

}
