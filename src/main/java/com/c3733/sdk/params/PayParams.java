/*
 * A serializable set of payment fields. The game fills in the order details; order_id and
 * pay_params are filled in later, outside the game's own input.
 */
package com.c3733.sdk.params;

import java.io.Serializable;

/**
 * 游戏发起支付时填写的参数
 */
public class PayParams implements Serializable {

    /**
     * A fixed value, so serialized objects stay readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 游戏的订单号
     */
    public String cp_order_id;
    public String product_name;
    /**
     * 金额，单位元
     */
    public String amount;
    public String role_id;
    public String role_name;
    public String server_id;
    /**
     * 透传参数，支付结果中原样带回
     */
    public String extra;

    /**
     * SDK 下单后得到的订单号
     */
    public String order_id;
    /**
     * 网页传入的支付参数
     */
    public String pay_params;
}
