/*
 * Shared singleton list holding the payment screen's order rows. load clears it, then adds a title
 * row with an empty value, the product, the amount prefixed with "¥", and the order id from
 * PayParams. getRows returns the live list, so a later load changes what earlier callers hold.
 */
package com.c3733.sdk.core.bean;

import com.c3733.sdk.params.PayParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付界面订单信息区的各行，第一行为标题
 */
public final class AreaRepository {

    private static final AreaRepository instance = new AreaRepository();

    private final List<PaymentRow> rows = new ArrayList<PaymentRow>();

    public static AreaRepository getInstance() {
        return instance;
    }

    public void load(PayParams payParams) {
        // Clearing first keeps rows from a previous order from piling up when the payment screen
        // is opened again.
        rows.clear();
        rows.add(new PaymentRow("订单信息", ""));
        rows.add(new PaymentRow("商品", payParams.product_name));
        rows.add(new PaymentRow("金额", "¥" + payParams.amount));
        rows.add(new PaymentRow("订单号", payParams.order_id));
    }

    public List<PaymentRow> getRows() {
        return rows;
    }
}
