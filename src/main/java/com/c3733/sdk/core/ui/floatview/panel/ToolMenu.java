/*
 * Shows a dialog of speed levels read from NativeLoader and applies the chosen one through the
 * speed class. The first pick in the process starts extracting the native library. Each pick then
 * posts a task that loads the libraries, applies the level and toasts the result.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.c3733.sdk.core.util.ToastUtil;
import com.garnorio.tools.app.NativeLoader;
import com.garnorio.tools.app.speed;

/**
 * 加速工具：选择速度档位，首次使用时解出并加载加速库
 */
public final class ToolMenu implements DialogInterface.OnClickListener {

    /**
     * Static, so all ToolMenu instances share it and extraction is started at most once per
     * process.
     */
    private static boolean extracted;

    private final Context context;
    private final String[] labels;

    public ToolMenu(Context context) {
        this.context = context;
        int[] speeds = NativeLoader.getInstance().speeds;
        labels = new String[speeds.length];
        for (int i = 0; i < speeds.length; i++) {
            // A level of 0 is labelled as restoring normal speed; e.g. speeds {0, 2} give the
            // labels "恢复原速" and "2 档".
            labels[i] = speeds[i] == 0 ? "恢复原速" : speeds[i] + " 档";
        }
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle("游戏加速").setItems(labels, this).create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        final NativeLoader loader = NativeLoader.getInstance();
        // Stores the index of the tapped row, not the speed value at that index.
        loader.speedLevel = which;
        if (!extracted) {
            extracted = true;
            loader.extractAsync(context);
        }
        // 解压任务在同一个 Looper 上先执行
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // If the libraries fail to load, no level is applied and only the failure toast
                // appears.
                if (loader.loadLibs()) {
                    speed.applySpeed(which);
                    ToastUtil.show("已切换：" + labels[which]);
                } else {
                    ToastUtil.show("加速功能不可用");
                }
            }
        });
    }
}
