/*
 * Demo game screen that builds a status label and three buttons in code, stores an optional server
 * address from its launch Intent, then initializes the SDK with itself as both activity and
 * listener. Button clicks go to showLogin, to pay with a fixed six-yuan order, or to logout. Each
 * SDKListener callback passes its outcome to show, which updates the label and prints a "[game]"
 * line to standard output.
 */
package com.c3733.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SDKListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.utils.PreferenceHelper;

/**
 * 示例游戏：初始化 SDK，提供登录、支付和注销，并显示 SDK 交回的结果。
 * 启动时 Intent 的 app_server 写入 SDK 的服务器地址设置。
 */
public class GameActivity extends Activity implements SDKListener, View.OnClickListener {

    public static final String EXTRA_APP_SERVER = "app_server";

    TextView status;
    Button loginButton, payButton, logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setText("正在初始化...");
        layout.addView(status);
        loginButton = addButton(layout, "登录");
        payButton = addButton(layout, "购买 6 元礼包");
        logoutButton = addButton(layout, "注销");
        setContentView(layout);

        // The extra is written before init is called, so the stored value is already in place when
        // the SDK starts; without the extra the existing setting is left untouched.
        String server = getIntent().getStringExtra(EXTRA_APP_SERVER);
        if (server != null) {
            PreferenceHelper.write(this, "sdk_config", "app_server", server);
        }
        GameSDK.defaultSDK().init(this, this);
    }

    private Button addButton(LinearLayout layout, String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        layout.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the fields set in onCreate, so any other view
        // that uses this listener does nothing.
        if (v == loginButton) {
            GameSDK.defaultSDK().showLogin();
        } else if (v == payButton) {
            PayParams params = new PayParams();
            // Order id is "game-" followed by the millisecond clock, so clicks that fall in
            // different milliseconds get different ids.
            params.cp_order_id = "game-" + System.currentTimeMillis();
            params.product_name = "6元礼包";
            params.amount = "6";
            params.role_id = "1";
            params.role_name = "勇者";
            params.server_id = "1";
            GameSDK.defaultSDK().pay(params);
        } else if (v == logoutButton) {
            GameSDK.defaultSDK().logout();
        }
    }

    /**
     * The printed line is what a console run shows as the game's view of each SDK result.
     */
    private void show(String text) {
        status.setText(text);
        System.out.println("[game] " + text);
    }

    @Override
    public void onInitResult(boolean success, String message) {
        show(success ? "初始化成功" : "初始化失败：" + message);
    }

    @Override
    public void onLoginSuccess(String userId, String token) {
        show("登录成功：" + userId);
    }

    @Override
    public void onLogout() {
        show("已注销");
    }

    @Override
    public void onPayResult(int code, String message) {
        show("支付结果 " + code + "：" + message);
    }
}
