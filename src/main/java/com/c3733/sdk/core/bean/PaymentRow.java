/*
 * Immutable label and value pair; both fields are set once in the constructor and never change
 * afterwards.
 */
package com.c3733.sdk.core.bean;

/**
 * 订单信息的一行
 */
public final class PaymentRow {

    public final String label;
    public final String value;

    public PaymentRow(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
