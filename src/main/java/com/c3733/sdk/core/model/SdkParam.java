/*
 * Lazily builds one shared instance on the first getInstance call, reading agent and channel codes
 * from the app's meta-data through GameSDK's Context. GameSDK must already hold a Context at that
 * first call; the values are not read again afterwards.
 */
package com.c3733.sdk.core.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.util.Logger;

/**
 * 接入参数，读取游戏 AndroidManifest.xml 中的 meta-data：C3733_AGENT_ID、C3733_CHANNEL
 */
public final class SdkParam {

    private static SdkParam instance;

    public String agentId = "";
    public String channelCode = "";
    public String channel;

    /**
     * Synchronized so that concurrent first calls build and fill only one instance.
     */
    public static synchronized SdkParam getInstance() {
        if (instance == null) {
            instance = new SdkParam();
            Context context = GameSDK.defaultSDK().getContext();
            try {
                Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
                if (meta != null) {
                    // toString lets numeric meta-data values come back as strings; a missing key
                    // gives "".
                    instance.agentId = meta.containsKey("C3733_AGENT_ID") ? meta.get("C3733_AGENT_ID").toString() : "";
                    instance.channelCode = meta.containsKey("C3733_CHANNEL") ? meta.get("C3733_CHANNEL").toString() : "";
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            // Runs even when reading meta-data failed, deriving channel from whatever channelCode
            // holds, possibly "".
            instance.channel = ViewUtils.getChannel(instance.channelCode);
        }
        return instance;
    }
}
