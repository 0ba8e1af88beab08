/*
 * Builds every API and web page address by joining the configured app_server root with a path.
 * AppConfig is read on each call, so a server changed in the debug dialog applies to the next
 * request.
 */
package com.c3733.sdk.core.net;

import com.c3733.sdk.core.AppConfig;

/**
 * 接口和网页地址，都以设置 app_server 为根地址
 */
public final class ApiUrls {

    private ApiUrls() {
    }

    public static String get(String path) {
        String server = AppConfig.getAppServer();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + "/" + path;
    }

    public static String getAgreementUrl() {
        return get("page/agreement");
    }

    public static String getCustomerServiceUrl() {
        return get("page/service");
    }

    public static String getFeedbackUrl() {
        return get("page/feedback");
    }

    public static String getRechargeUrl() {
        return get("page/recharge");
    }

    public static String getCouponUrl() {
        return get("page/coupon");
    }

    public static String getChargeUrl() {
        return get("page/charge");
    }

    public static String getCashierUrl() {
        return get("page/cashier");
    }

    public static String getNowpayUrl() {
        return get("page/nowpay");
    }
}
