package com.c3733.sdk.core.ui.pay.channel;

import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.params.PayParams;

/**
 * 一种支付方式
 */
public abstract class PayChannel {

    protected final PaymentActivity activity;
    protected final PayParams payParams;

    protected PayChannel(PaymentActivity activity, PayParams payParams) {
        this.activity = activity;
        this.payParams = payParams;
    }

    public abstract void start();
}
