/*
 * Builds a confirm dialog once per instance, shown before a direct login with the main account:
 * the positive button logs in directly through the LoginNavigator, and the negative one opens the
 * sub-account list. A "don't remind me" checkbox is read at the moment of the positive click and
 * turns the tip off in AppConfig before the login starts. The negative button ignores it.
 */
package com.c3733.sdk.core.ui.login.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.ui.login.LoginNavigator;

/**
 * 直接登录前的确认：继续用主体账号，或改用小号
 */
public final class AccountChooser {

    private final AlertDialog dialog;
    private final CheckBox noMoreTip;

    public AccountChooser(Context context, final LoginNavigator navigator) {
        noMoreTip = new CheckBox(context);
        noMoreTip.setText("不再提示");
        noMoreTip.setPadding(ViewUtils.dp(20), 0, 0, 0);
        dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("使用主体账号直接登录，游戏角色信息不可交易/回收，确定继续吗？")
                .setView(noMoreTip)
                .setPositiveButton("继续登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (noMoreTip.isChecked()) {
                            // Written before loginDirectly, so the choice is stored whatever the
                            // login does next.
                            AppConfig.setShowMainAccountTip(false);
                        }
                        navigator.loginDirectly();
                    }
                })
                .setNegativeButton("使用小号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Always passes 0, and the checkbox state is not saved on this path.
                        navigator.openSubAccount(0);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
