/*
 * An in-process broadcast hub. registerReceiver stores each receiver and its filter at the same
 * index in two parallel lists, and unregisterReceiver removes every pair for a receiver.
 * sendBroadcast posts to the main looper. There, under the lock, it collects the receivers whose
 * filter has the intent's action, then calls each one with the SDK context.
 */
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.GameSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程内广播：接收者在主线程收到广播
 */
public final class LightBroadcastManager {

    /**
     * Created eagerly, so every caller shares one set of registrations.
     */
    private static final LightBroadcastManager instance = new LightBroadcastManager();

    /**
     * receivers and filters are parallel lists: index i in one belongs with index i in the other,
     * so both change together under the lock.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
    private final List<IntentFilter> filters = new ArrayList<IntentFilter>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LightBroadcastManager() {
    }

    public static LightBroadcastManager getInstance() {
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        // Walks backwards so that removing index i does not shift entries not yet checked; a
        // receiver registered twice is removed both times.
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i) == receiver) {
                receivers.remove(i);
                filters.remove(i);
            }
        }
    }

    public void sendBroadcast(final Intent intent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Copying the matches first means the receivers run outside the lock and can
                // register or unregister without changing the lists mid-loop.
                List<BroadcastReceiver> matched = new ArrayList<BroadcastReceiver>();
                synchronized (LightBroadcastManager.this) {
                    for (int i = 0; i < receivers.size(); i++) {
                        // Only the action is compared; categories and data are not checked here.
                        if (filters.get(i).hasAction(intent.getAction())) {
                            matched.add(receivers.get(i));
                        }
                    }
                }
                for (BroadcastReceiver receiver : matched) {
                    receiver.onReceive(GameSDK.defaultSDK().getContext(), intent);
                }
            }
        });
    }
}
