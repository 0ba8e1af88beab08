/*
 * A confirmation dialog for hiding the floating ball, with a "no more tips" checkbox. The dialog
 * is built once in the constructor and reused on every show. Button clicks are forwarded to the
 * FloatMenuCallback set through setCallback.
 */
package com.c3733.sdk.core.ui.floatview.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.c3733.sdk.core.ViewUtils;

/**
 * 隐藏悬浮球前的确认菜单
 */
public final class FloatMenu implements DialogInterface.OnClickListener {

    private final AlertDialog dialog;
    private final CheckBox noMoreTip;
    private FloatMenuCallback callback;

    public FloatMenu(Activity activity) {
        noMoreTip = new CheckBox(activity);
        noMoreTip.setText("不再提示");
        noMoreTip.setPadding(ViewUtils.dp(20), 0, 0, 0);
        dialog = new AlertDialog.Builder(activity)
                .setTitle("隐藏悬浮球")
                .setMessage("隐藏后，熄屏再点亮屏幕可重新显示悬浮球")
                .setView(noMoreTip)
                .setPositiveButton("隐藏", this)
                .setNegativeButton("取消", this)
                .setCancelable(false)
                .create();
    }

    public void setCallback(FloatMenuCallback callback) {
        this.callback = callback;
    }

    public void show() {
        // Cleared on each show, so a tick from an earlier confirmation does not carry over.
        noMoreTip.setChecked(false);
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // With no callback set, either button only closes the dialog.
        if (callback == null) {
            return;
        }
        // Hide passes on the checkbox state. Cancel is the only other way out, because the dialog
        // is not cancelable, and it asks for the ball to be shown again.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.onMenuDismiss(noMoreTip.isChecked());
        } else {
            callback.onRefresh();
        }
    }
}
