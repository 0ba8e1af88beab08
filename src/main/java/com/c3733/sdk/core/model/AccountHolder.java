/*
 * Eager single instance holding one mutable phone string, null until some code assigns it.
 */
package com.c3733.sdk.core.model;

/**
 * 本次登录中绑定的手机号
 */
public final class AccountHolder {

    private static final AccountHolder instance = new AccountHolder();

    public String phone;

    public static AccountHolder getInstance() {
        return instance;
    }
}
