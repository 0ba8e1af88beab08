/*
 * One row of an account list: display name on the left, account on the right and a divider along
 * the bottom. bind stores the UserInfo and picks fallback texts. A click anywhere on the row
 * passes that stored user to the ListHost.
 */
package com.c3733.sdk.core.ui.user.record;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.model.UserInfo;

/**
 * 账号列表的一行：昵称与账号，点击交给 ListHost
 */
public final class RecordItemView extends BaseLayout {

    private final ListHost host;
    private TextView nameView, accountView;
    private View divider;
    private UserInfo user;

    public RecordItemView(ListHost host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    protected void initViews(Context context) {
        // AbsListView params let the row be returned from a list adapter, at a fixed height of
        // scale(100).
        setLayoutParams(new AbsListView.LayoutParams(-1, scale(100)));
        setSidePadding(scale(20));

        nameView = ViewUtils.createTextView(context, "", 0xFF333333, scale(30));
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-2, -1);
        addView(nameView, p);

        accountView = ViewUtils.createTextView(context, "", 0xFF999999, scale(24));
        p = new RelativeLayout.LayoutParams(-2, -1);
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(accountView, p);

        divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        p = new RelativeLayout.LayoutParams(-1, scale(1));
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(divider, p);
    }

    @Override
    protected void bindListeners() {
        setOnClickListener(this);
    }

    public void bind(UserInfo user) {
        this.user = user;
        // Falls back when a field is empty: with an empty nickname and userName "u1", both sides
        // show "u1"; if userName is also empty, the account side shows the phone.
        nameView.setText(ViewUtils.isEmpty(user.nickname) ? user.userName : user.nickname);
        accountView.setText(ViewUtils.isEmpty(user.userName) ? user.phone : user.userName);
    }

    public void setDividerVisible(boolean visible) {
        // GONE, so a hidden divider takes no space.
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // user is whatever bind set last, so a reused row reports its current account; before any
        // bind it is null.
        host.onRecordClick(user);
    }
}
