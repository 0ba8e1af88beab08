/*
 * Builds a screen that offers two ways to log in: a white bordered button for logging in directly
 * with the main account, with a warning notice above it, and a blue link for using a sub-account.
 * Tapping the direct button opens an AccountChooser when AppConfig asks for the main-account tip,
 * and otherwise calls LoginNavigator.loginDirectly at once. The sub-account link calls
 * openSubAccount(0). bindListeners relies on the buttons that initViews creates, so it must run
 * after initViews.
 */
package com.c3733.sdk.core.ui.bind;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.ui.login.LoginNavigator;
import com.c3733.sdk.core.ui.login.dialog.AccountChooser;
import com.c3733.sdk.core.util.AssetUtil;

/**
 * 登录方式选择界面
 */

public final class LoginChoiceView extends BaseLayout {

    private LinearLayout directLoginButton;
    private LoginNavigator listener;
    private TextView smallAccountButton, notice;
    /**
     * Created on the first direct-login tap that needs the tip and reused after that, so repeated
     * taps show the same dialog.
     */
    private AccountChooser accountChooser;

    public LoginChoiceView(Context context, LoginNavigator listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected final void bindListeners() {
        directLoginButton.setOnClickListener(this);
        smallAccountButton.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        setContentPadding(scale(20));

        notice = ViewUtils.createTextView(context, "注：使用Nova主体账号直接登录，则游戏角色信息不可交易/回收！", 0xffff6905, scale(24));
        addView(notice, -2, -2);

        // The notice has no layout rule, so it sits at the top-left; this card, which holds both
        // buttons, is centred in the parent.
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-2, -2);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(card, p);

        directLoginButton = new LinearLayout(context);
        directLoginButton.setGravity(Gravity.CENTER);
        directLoginButton.setBackgroundDrawable(ViewUtils.createStrokeDrawable(0xffffffff, scale(10), scale(2), 0xffe5e5e5));
        card.addView(directLoginButton, scale(580), scale(80));

        TextView tv = ViewUtils.createTextView(context, "（不建议）直接登录游戏 ", 0xff666666, scale(30));
        // The first arrow is loaded from a .png asset and tinted to the label's grey, while the
        // second arrow keeps its own colours.
        Drawable arrow = AssetUtil.loadDrawable("ic_double_arrow_right", ".png");
        arrow.setBounds(0, 0, scale(20), scale(20));
        ViewUtils.tint(arrow, 0xff666666);
        tv.setCompoundDrawablePadding(scale(20));
        tv.setCompoundDrawables(null, null, arrow, null);
        directLoginButton.addView(tv, -2, -2);

        smallAccountButton = ViewUtils.createTextView(context, "使用小号登录", 0xff31aaff, scale(30));
        arrow = AssetUtil.getDrawable("ic_double_arrow_right");
        arrow.setBounds(0, 0, scale(20), scale(20));
        smallAccountButton.setCompoundDrawablePadding(scale(20));
        smallAccountButton.setCompoundDrawables(null, null, arrow, null);
        smallAccountButton.setPadding(0, scale(40), 0, 0);
        card.addView(smallAccountButton, -2, -2);
    }

    /**
     * Nothing to load, because the screen shows only fixed text.
     */
    @Override
    protected final void loadData(Context context) {
    }

    @Override
    public final void onClick(View v) {
        if (v == directLoginButton) {
            if (AppConfig.isShowMainAccountTip()) {
                if (accountChooser == null) {
                    accountChooser = new AccountChooser(getContext(), listener);
                }
                accountChooser.show();
            } else {
                listener.loginDirectly();
            }
        } else if (v == smallAccountButton) {
            listener.openSubAccount(0);
        }
    }

}
