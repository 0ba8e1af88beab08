/*
 * Static accessors that return the current UserInfo singleton, null when nobody is logged in, and
 * the SdkParam singleton.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.model.SdkParam;
import com.c3733.sdk.core.model.UserInfo;

public final class CoreApi {

    private CoreApi() {
    }

    /**
     * @return 当前登录的用户，未登录时为 null
     */
    public static UserInfo getUserInfo() {
        return UserInfo.getInstance();
    }

    public static SdkParam getSDKParam() {
        return SdkParam.getInstance();
    }
}
