/*
 * One countdown on the main thread, shared by every SMS-code form. start posts run once a second,
 * and run counts down and reports each value to the current listener. stop cancels the pending
 * tick. A new listener replaces the old one.
 */
package com.c3733.sdk.core.state;

import android.os.Handler;
import android.os.Looper;

/**
 * 短信验证码的倒计时，所有表单共用一个，同一时间只有一个监听者
 */
public final class SmsCountdown implements Runnable {

    private static final SmsCountdown instance = new SmsCountdown();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener listener;
    private int remaining;
    private boolean counting;

    private SmsCountdown() {
    }

    public static SmsCountdown getInstance() {
        return instance;
    }

    public boolean isCounting() {
        return counting;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void start(int seconds) {
        // Dropping pending ticks first keeps a restart from running two tick chains at once.
        handler.removeCallbacks(this);
        remaining = seconds;
        counting = true;
        handler.postDelayed(this, 1000);
    }

    public void stop() {
        handler.removeCallbacks(this);
        counting = false;
    }

    @Override
    public void run() {
        // For example, start(60) reports 59, 58 … 1 and then 0, and at 0 counting turns off and
        // nothing more is posted. start(0) gives -1, which is clamped to 0.
        remaining--;
        if (remaining > 0) {
            handler.postDelayed(this, 1000);
        } else {
            remaining = 0;
            counting = false;
        }
        if (listener != null) {
            listener.onTick(remaining);
        }
    }
}
