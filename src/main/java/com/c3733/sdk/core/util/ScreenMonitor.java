/*
 * A broadcast receiver that registers itself on the application context for screen-off and
 * screen-on intents. It forwards each such broadcast to one listener. getInstance keeps one
 * instance per application context, and builds and registers a new one when that context changes.
 */
package com.c3733.sdk.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.c3733.sdk.GameSDK;

/**
 * 监听屏幕熄灭和点亮，转给一个 ScreenListener
 */
public final class ScreenMonitor extends BroadcastReceiver {

    private static ScreenMonitor instance;

    private final Context context;
    private ScreenListener listener;

    private ScreenMonitor(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Registration happens in the constructor, so each new instance starts receiving
        // broadcasts at once.
        context.registerReceiver(this, filter);
    }

    public static synchronized ScreenMonitor getInstance() {
        Context app = GameSDK.defaultSDK().getContext().getApplicationContext();
        // Compares by identity with the current application context.
        if (instance == null || instance.context != app) {
            instance = new ScreenMonitor(app);
        }
        return instance;
    }

    public void setListener(ScreenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before setListener is called are dropped.
        if (listener != null) {
            listener.onScreenToggle();
        }
    }
}
