/*
 * Vertical LinearLayout counterpart that runs initViews, bindListeners and loadData from its
 * constructor, so, as with BaseLayout, they run before subclass fields are initialized. It has no
 * attach hooks, and scale converts design units through ViewUtils.dp.
 */
package com.c3733.sdk.core.base;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.c3733.sdk.core.ViewUtils;

/**
 * 纵向的 BaseLayout：构造时依次执行 initViews、bindListeners、loadData
 */
public abstract class FloatViewBase extends LinearLayout implements View.OnClickListener {

    public FloatViewBase(Context context) {
        super(context);
        initViews(context);
        bindListeners();
        loadData(context);
    }

    protected abstract void initViews(Context context);

    protected void bindListeners() {
    }

    protected void loadData(Context context) {
    }

    @Override
    public void onClick(View v) {
    }

    public final int scale(int size) {
        return ViewUtils.dp(size);
    }
}
