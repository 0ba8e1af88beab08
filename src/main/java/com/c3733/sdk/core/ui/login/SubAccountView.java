/*
 * Shows one page of sub-accounts from AccountApi and turns a tap on one of them into a successful
 * login through the LoginController. The constructor shows a loading dialog and starts the
 * request. When the list arrives, each JSON object becomes a UserInfo, and the list is bound
 * through RecordListAdapter, which gets this view as its ListHost. The back button returns the
 * controller to its choice screen.
 */
package com.c3733.sdk.core.ui.login;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.adapter.RecordListAdapter;
import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.AccountApi;
import com.c3733.sdk.core.net.ListCallback;
import com.c3733.sdk.core.ui.user.record.ListHost;
import com.c3733.sdk.core.util.LoadingDialog;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 小号列表，选中的小号交给游戏
 */
public final class SubAccountView extends BaseLayout implements ListHost {

    /**
     * Receives both outcomes of this view: showChoice on back and onLoginSuccess on a picked
     * account.
     */
    private LoginController controller;
    private ListView listView;
    private TextView backButton;

    public SubAccountView(LoginController controller, Context context, int page) {
        super(context);
        this.controller = controller;
        LoadingDialog.show(context);
        // The callback writes into listView, so initViews must have created it by the time the
        // response comes back.
        AccountApi.getSubAccounts(page, new ListCallback() {
            @Override
            protected void onList(JSONArray list) {
                List<UserInfo> subs = new ArrayList<UserInfo>();
                for (int i = 0; i < list.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object, and that null
                    // goes straight to UserInfo.fromJson.
                    subs.add(UserInfo.fromJson(list.optJSONObject(i)));
                }
                listView.setAdapter(new RecordListAdapter(getContext(), SubAccountView.this, subs));
            }
        });
    }

    @Override
    protected void initViews(Context context) {
        setBackgroundDrawable(ViewUtils.createRoundDrawable(0xFFFFFFFF, scale(10)));
        setContentPadding(scale(30));

        TextView title = ViewUtils.createTextView(context, "选择小号", 0xFF333333, scale(34));
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-2, -2);
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(title, p);

        backButton = ViewUtils.createTextView(context, "返回", 0xFF666666, scale(28));
        addView(backButton, new RelativeLayout.LayoutParams(-2, -2));

        listView = new ListView(context);
        // Fixed height of scale(400), placed below the title with a scale(30) gap; the back button
        // has no rules, so it sits at the top left, level with the title.
        p = new RelativeLayout.LayoutParams(-1, scale(400));
        p.addRule(RelativeLayout.BELOW, title.getId());
        p.topMargin = scale(30);
        addView(listView, p);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            controller.showChoice();
        }
    }

    @Override
    public void onRecordClick(UserInfo user) {
        // The second argument is true for every account picked from this list.
        controller.onLoginSuccess(user, true);
    }
}
