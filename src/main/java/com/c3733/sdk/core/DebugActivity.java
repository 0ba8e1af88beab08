/*
 * Debug screen that lists SDK version, server address, game id, device UUID and MAC, the current
 * user and whether logging is on, with a button that opens DebugDialog. The text is rebuilt in
 * onResume rather than onCreate, so coming back from the dialog or another screen shows the
 * current values.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.debug.dialog.DebugDialog;
import com.c3733.sdk.core.model.UserInfo;

/**
 * 调试信息：版本、服务器、设备标识与当前用户
 */
public class DebugActivity extends Activity implements View.OnClickListener {

    private TextView infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(ViewUtils.dp(30), ViewUtils.dp(30), ViewUtils.dp(30), ViewUtils.dp(30));
        infoView = new TextView(this);
        // -1 and -2 are match_parent and wrap_content, so the text spans the width while the
        // button below keeps its own size.
        layout.addView(infoView, -1, -2);
        Button settings = new Button(this);
        settings.setText("调试设置");
        settings.setOnClickListener(this);
        layout.addView(settings, -2, -2);
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo user = CoreApi.getUserInfo();
        infoView.setText("SDK版本：" + VersionInfo.getInstance().versionName
                + "\n服务器：" + AppConfig.getAppServer()
                + "\n游戏ID：" + AppConfig.getInstance().gameId
                + "\nUUID：" + AppConfig.getOrCreateUuid()
                + "\nMAC：" + AppConfig.getOrCreateMacAddress()
                + "\n用户：" + (user == null ? "未登录" : user.userId)
                + "\n日志：" + (AppConfig.isDebugShowLog() ? "开" : "关"));
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on each click, so no dialog state carries over between openings.
        new DebugDialog(this).open();
    }
}
