/*
 * Callback interface that a countdown calls with its remaining seconds.
 */
package com.c3733.sdk.core.state;

public interface CountdownListener {

    /**
     * 每秒一次，参数为剩余秒数，0 表示倒计时结束
     */
    void onTick(int second);
}
