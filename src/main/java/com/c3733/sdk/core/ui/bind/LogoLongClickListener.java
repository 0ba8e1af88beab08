/*
 * A long press on the card logo opens DebugActivity when the host package matches the literal
 * below. In any other package it shows a long toast when the base version code is at least 4.
 */
package com.c3733.sdk.core.ui.bind;

import android.view.View;

import com.c3733.sdk.core.DebugActivity;
import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.utils.SDKUtil;

final class LogoLongClickListener implements View.OnLongClickListener {

    private BaseCardView owner;

    LogoLongClickListener(BaseCardView view) {
        owner = view;
    }

    @Override
    public final boolean onLongClick(View v) {
        if ("com.c3733.demo".equals(owner.getContext().getPackageName())) {
            ViewUtils.startActivity(owner.getContext(), DebugActivity.class);
        } else if (SDKUtil.getBaseVersion().versionCode >= 4) {
            ToastUtil.showLong("已接入新版SDK");
        }
        // Returning true consumes the long press, so the click listener does not also count it as
        // a tap.
        return true;
    }

}
