/*
 * Form page for changing the user's nickname. The superclass builds the page and takes its input
 * field from createContentView. The constructor prefills the current nickname, and onSubmit checks
 * the field and passes the text to UserApi with a callback bound to this page.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.UserApi;
import com.c3733.sdk.core.page.form.FormPage;
import com.c3733.sdk.core.util.LoadingDialog;

@SuppressLint("ResourceAsColor")
public final class NicknamePage extends FormPage {
    private EditText nicknameInput;

    public NicknamePage(Context context) {
        super(context);
        // nicknameInput is never assigned in this constructor, so it must already have been set by
        // createContentView before this point.
        String nickname = UserInfo.getInstance().nickname;
        if (!ViewUtils.isEmpty(nickname)) {
            nicknameInput.setText(nickname);
            // Selecting the prefilled text lets the first keystroke replace the old nickname.
            nicknameInput.selectAll();
        }
    }

    @Override
    public final View createContentView(Context context) {
        nicknameInput = ViewUtils.createEditText(context, "请输入昵称", 0xffd6d6d6, 0xffd6d6d6, ViewUtils.dp(10));
        return nicknameInput;
    }

    @Override
    public final boolean onSubmit() {
        if (isInputEmpty(nicknameInput)) {
            showTip("请输入昵称");
        } else {
            LoadingDialog.show();
            UserApi.updateNickname(getInputText(nicknameInput), new NicknameUpdateCallback(this));
        }
        // Returns false on both paths; the result of the request is left to
        // NicknameUpdateCallback.
        return false;
    }

    @Override
    public final String getTitle() {
        return "设置昵称";
    }
}
