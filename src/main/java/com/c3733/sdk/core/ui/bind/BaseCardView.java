/*
 * Abstract card layout that draws a rounded, translucent white frame with a logo row at the top
 * and a content area below it. The logo row holds the logo image and a right-aligned single-line
 * message, which stays hidden until showMessage is called. The addView overrides send subclass
 * children into the content area, while buildFrame uses super.addView to place the two frame parts
 * on the card itself. LogoClickListener and LogoLongClickListener handle taps and long presses on
 * the logo, and the tap listener reads and writes lastClickTime and clickCount here.
 */
package com.c3733.sdk.core.ui.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.util.AssetUtil;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.ui.login.LoginController;

/**
 * 顶部 logo 与提示文字的公共布局，子视图加入下方内容区
 */
@SuppressLint("ResourceAsColor")
public abstract class BaseCardView extends BaseLayout {

    protected LoginController controller;
    private RelativeLayout contentLayout;
    private ImageView logoView;
    private TextView messageView;
    /**
     * These hold the time of the first logo tap in the current series and the number of taps since
     * then. Both are kept by LogoClickListener, which is why they are package-private.
     */
    long lastClickTime;
    int clickCount;

    public BaseCardView(LoginController controller, Context context) {
        super(context);
        this.controller = controller;
    }

    public final void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Children are redirected into contentLayout, which is created only in buildFrame, so this
     * override and the one below need buildFrame to have run first.
     */
    @Override
    public void addView(View child) {
        contentLayout.addView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        contentLayout.addView(child, params);
    }

    public final void showMessage() {
        messageView.setVisibility(VISIBLE);
    }

    protected final void showToast(String toast) {
        ToastUtil.show(toast);
        ViewUtils.shake(this);
    }

    public final void hideMessage() {
        messageView.setVisibility(GONE);
    }

    @Override
    protected final void buildFrame(Context context) {
        setPadding(scale(30), scale(29), scale(30), scale(0));
        setBackgroundDrawable(ViewUtils.createRoundDrawable(0xE0FFFFFF, scale(5)));

        //logo区域
        LinearLayout logoLayout = new LinearLayout(context);
        // The content area is placed with a BELOW rule on this id, so the logo row needs one.
        logoLayout.setId(4369);
        logoLayout.setPadding(0, 0, 0, 0);
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scale(50));
        super.addView(logoLayout, params);

        logoView = new ImageView(context);
        logoView.setImageBitmap(AssetUtil.getBitmap("logo"));
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(scale(177), scale(50));
        logoLayout.addView(logoView, logoParams);
        logoView.setOnClickListener(new LogoClickListener(this));
        logoView.setOnLongClickListener(new LogoLongClickListener(this));

        messageView = ViewUtils.createTextView(context, "", Color.BLACK, scale(32));
        messageView.setSingleLine();
        messageView.setVisibility(GONE);
        messageView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        messageView.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(scale(220), scale(50));
        logoLayout.addView(messageView, messageParams);


        contentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.BELOW, logoLayout.getId());
        contentParams.topMargin = scale(38);
        super.addView(contentLayout, contentParams);
    }

}
