/*
 * Builds a settings dialog once in the constructor, prefilled from AppConfig's server address and
 * log flag. open shows it, and the Save button writes both values back. Cancel just dismisses it
 * and leaves AppConfig untouched.
 */
package com.c3733.sdk.core.debug.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtil;

/**
 * 调试设置：服务器地址（设置 app_server）与日志开关
 */
public final class DebugDialog {

    private final AlertDialog dialog;
    private final EditText serverInput;
    private final CheckBox logSwitch;

    public DebugDialog(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(ViewUtils.dp(40), ViewUtils.dp(20), ViewUtils.dp(40), 0);
        serverInput = new EditText(context);
        serverInput.setHint("服务器地址，如 http://127.0.0.1:8080");
        serverInput.setSingleLine();
        serverInput.setText(AppConfig.getAppServer());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the address field spans the width, and the
        // checkbox keeps its own size.
        layout.addView(serverInput, -1, -2);
        logSwitch = new CheckBox(context);
        logSwitch.setText("输出日志");
        logSwitch.setChecked(AppConfig.isDebugShowLog());
        layout.addView(logSwitch, -2, -2);
        dialog = new AlertDialog.Builder(context)
                .setTitle("调试设置")
                .setView(layout)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        save();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * Writes the trimmed address and the log flag to AppConfig, and also sets Logger.enabled so
     * logging follows the choice right away in this session.
     */
    private void save() {
        AppConfig.setAppServer(serverInput.getText().toString().trim());
        AppConfig.setDebugShowLog(logSwitch.isChecked());
        Logger.enabled = logSwitch.isChecked();
        ToastUtil.show("已保存");
    }

    /**
     * The fields keep what was typed, so reopening the same instance shows the last edits rather
     * than values read again from AppConfig.
     */
    public void open() {
        dialog.show();
    }
}
