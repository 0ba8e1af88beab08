/*
 * Before a web page loads a URL, writes the logged-in user's token into a cookie for that URL.
 */
package com.c3733.sdk.core.util;

import android.webkit.CookieManager;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.UserInfo;

public final class WebUtils {

    private WebUtils() {
    }

    /**
     * 加载前把登录用户的 token 写入该地址的 cookie
     */
    public static void prepareUrl(String url) {
        Logger.info("load url", url);
        UserInfo user = CoreApi.getUserInfo();
        // With no logged-in user, only the log line above runs and no cookie is set.
        if (user != null) {
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setCookie(url, "token=" + user.token);
        }
    }
}
