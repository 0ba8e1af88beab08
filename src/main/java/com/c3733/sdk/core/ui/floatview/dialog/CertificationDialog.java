/*
 * A real-name form inside an AlertDialog, with name and ID inputs. Submit checks the fields, shows
 * a loading dialog and sends UserApi.certify. The reply's message is shown as a toast. On success
 * with a logged-in user, the certification value from the reply is stored on the UserInfo
 * singleton. The dialog is built in the constructor and appears only when showDialog is called.
 */
package com.c3733.sdk.core.ui.floatview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.UserApi;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.ToastUtil;

/**
 * 实名认证：填写姓名与身份证号提交审核
 */
public final class CertificationDialog implements DialogInterface.OnClickListener {

    private final Context context;
    private final EditText nameInput, idInput;
    private final AlertDialog dialog;

    public CertificationDialog(Context context) {
        this.context = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(ViewUtils.dp(40), ViewUtils.dp(20), ViewUtils.dp(40), 0);
        nameInput = ViewUtils.createEditText(context, "真实姓名", 0xFF999999, 0xFFD6D6D6, ViewUtils.dp(10));
        layout.addView(nameInput, -1, -2);
        idInput = ViewUtils.createEditText(context, "身份证号", 0xFF999999, 0xFFD6D6D6, ViewUtils.dp(10));
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-1, -2);
        p.topMargin = ViewUtils.dp(20);
        layout.addView(idInput, p);
        // A negative button with a null listener only dismisses the dialog.
        dialog = new AlertDialog.Builder(context)
                .setTitle("实名认证")
                .setView(layout)
                .setPositiveButton("提交", this)
                .setNegativeButton("取消", null)
                .create();
    }

    public void showDialog() {
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // AlertDialog's positive button closes the dialog before this runs, so a validation error
        // leaves the user with only the toast.
        String name = nameInput.getText().toString().trim();
        // Trimming and upper-casing let a trailing lowercase x pass as X.
        String idCard = idInput.getText().toString().trim().toUpperCase();
        if (ViewUtils.isEmpty(name)) {
            ToastUtil.show("请输入真实姓名");
            return;
        }
        // Needs exactly 17 digits followed by a digit or X. "11010519491231002X" passes and a
        // 15-digit number fails. Only the format is checked.
        if (!idCard.matches("\\d{17}[\\dX]")) {
            ToastUtil.show("请输入18位身份证号");
            return;
        }
        LoadingDialog.show(context);
        UserApi.certify(name, idCard, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                LoadingDialog.dismiss();
                ToastUtil.show(response.getMessage());
                UserInfo user = UserInfo.getInstance();
                // With no current user, nothing is stored even on success.
                if (response.isSuccess() && user != null) {
                    user.certificationState = response.getInt("certification");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                LoadingDialog.dismiss();
                ToastUtil.show(message);
            }
        });
    }
}
