/*
 * Builds a white form stacked top to bottom with RelativeLayout BELOW rules: a title, the input
 * area from the subclass, a red tip line hidden at first, and a full-width submit button. Submit
 * hides the old tip and calls onSubmit. A true result calls complete() at once; an asynchronous
 * subclass returns false and calls complete() itself later. showTip shows a validation error under
 * the inputs.
 */
package com.c3733.sdk.core.page.form;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.page.OnCompleteListener;

/**
 * 表单页：标题、子类的输入区、提示和提交按钮。提交完成后通知 OnCompleteListener
 */
public abstract class FormPage extends BaseLayout {

    private TextView tipView;
    private Button submitButton;
    private OnCompleteListener completeListener;

    public FormPage(Context context) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(0xFFFFFFFF);
        setContentPadding(scale(40));

        TextView titleView = ViewUtils.createTextView(context, getTitle(), 0xFF333333, scale(34));
        addView(titleView, new RelativeLayout.LayoutParams(-2, -2));

        View content = createContentView(context);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-1, -2);
        p.addRule(RelativeLayout.BELOW, titleView.getId());
        p.topMargin = scale(40);
        // The tip below is anchored to this view's id, which is why createContentView must return
        // a view that has one.
        addView(content, p);

        tipView = ViewUtils.createTextView(context, "", 0xFFFF0000, scale(24));
        tipView.setVisibility(GONE);
        p = new RelativeLayout.LayoutParams(-2, -2);
        p.addRule(RelativeLayout.BELOW, content.getId());
        p.topMargin = scale(16);
        addView(tipView, p);

        submitButton = ViewUtils.createButton(context, "提交");
        p = new RelativeLayout.LayoutParams(-1, scale(80));
        p.addRule(RelativeLayout.BELOW, tipView.getId());
        p.topMargin = scale(40);
        addView(submitButton, p);
    }

    @Override
    protected final void bindListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            // Clearing the last tip before validating means only an error raised by this submit
            // stays on screen.
            tipView.setVisibility(GONE);
            if (onSubmit()) {
                complete();
            }
        }
    }

    /**
     * @return 输入区，需要有 id
     */
    public abstract View createContentView(Context context);

    /**
     * @return true 表示已完成；异步提交的表单返回 false，完成后调用 complete()
     */
    public abstract boolean onSubmit();

    public abstract String getTitle();

    public final void setOnCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    public final void complete() {
        // With no listener set, completion has no effect.
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }

    protected final boolean isInputEmpty(EditText input) {
        return ViewUtils.isEmpty(getInputText(input));
    }

    protected final void showTip(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(VISIBLE);
    }
}
