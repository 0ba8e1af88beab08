/*
 * Base for RelativeLayout screens that build themselves in the constructor: initState, buildFrame,
 * initViews, bindListeners and loadData run in that order inside super(). Because of that, they
 * run before the subclass's field initializers and constructor body, so a field set in a hook can
 * be overwritten by an initializer, and constructor arguments are not yet stored. onBind and
 * onUnbind follow attach to and detach from a window.
 */
package com.c3733.sdk.core.base;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.ViewUtils;

/**
 * 在构造时依次执行 initState、buildFrame、initViews、bindListeners、loadData 的布局，
 * 自己处理子控件的点击
 */
public abstract class BaseLayout extends RelativeLayout implements View.OnClickListener {

    public BaseLayout(Context context) {
        super(context);
        initState(context);
        buildFrame(context);
        initViews(context);
        bindListeners();
        loadData(context);
    }

    /**
     * 创建控件前准备要用的字段
     */
    protected void initState(Context context) {
    }

    /**
     * 创建包住内容的外框
     */
    protected void buildFrame(Context context) {
    }

    protected abstract void initViews(Context context);

    protected void bindListeners() {
    }

    /**
     * 把数据填入控件
     */
    protected void loadData(Context context) {
    }

    /**
     * 显示到窗口时
     */
    protected void onBind(Context context) {
    }

    /**
     * 离开窗口时
     */
    protected void onUnbind(Context context) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onBind(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        // onUnbind runs before super so subclasses still see the view attached while they clean
        // up.
        onUnbind(getContext());
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 设计稿尺寸换算为像素
     */
    public final int scale(int size) {
        // Same design-sheet scale as ViewUtils.dp, e.g. 32 becomes 46 px on a screen whose shorter
        // side is 1080.
        return ViewUtils.dp(size);
    }

    protected final void setSidePadding(int padding) {
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
    }

    protected final void setContentPadding(int padding) {
        setPadding(padding, padding, padding, padding);
    }

    /**
     * 拿到焦点，返回键交给这个界面
     */
    protected final void prepare() {
        // Focus in touch mode lets key events, the back key included, reach this layout instead of
        // the view behind it.
        setFocusableInTouchMode(true);
        requestFocus();
    }

    protected final String getInputText(EditText input) {
        // Leading and trailing spaces are dropped, so input of only spaces reads as empty.
        return input.getText().toString().trim();
    }
}
