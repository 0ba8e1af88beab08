/*
 * A long-click listener that opens a DebugDialog on the owning RebateFloatView's context.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.view.View;

import com.c3733.sdk.core.debug.dialog.DebugDialog;

/**
 * 长按调试面板入口打开调试设置
 */
final class DebugLongClickListener implements View.OnLongClickListener {

    private final RebateFloatView owner;

    DebugLongClickListener(RebateFloatView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        new DebugDialog(owner.getContext()).open();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
