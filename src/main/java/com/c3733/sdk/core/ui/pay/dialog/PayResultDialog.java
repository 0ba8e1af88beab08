/*
 * Shows a result message that cannot be cancelled and has a single button. That button always asks
 * PaymentActivity to query the order, so the server, not the message, decides the outcome.
 */
package com.c3733.sdk.core.ui.pay.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.c3733.sdk.core.ui.pay.PaymentActivity;

/**
 * 支付结果提示，确认后向服务器查询订单得出结果
 */
public final class PayResultDialog implements DialogInterface.OnClickListener {

    private final PaymentActivity activity;
    private String message;

    public PayResultDialog(PaymentActivity activity) {
        this.activity = activity;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void show() {
        // Posted to the UI thread, so show may be called from any thread; message is read when the
        // post runs, so setMessage must come first.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle("支付结果").setMessage(message)
                        .setPositiveButton("确定", PayResultDialog.this).setCancelable(false).create().show();
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.queryOrder();
    }
}
