/*
 * Draws one country row: a name label on the left and a "+code" label aligned to the right. The
 * labels are built once in initViews and refilled by bind each time the row is reused.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.model.CountryInfo;

import static com.c3733.sdk.core.ViewUtils.dp;

final class CountryItemView extends BaseLayout {

    private TextView nameView, codeView;

    public CountryItemView(final CountryListAdapter adapter, Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        setSidePadding(dp(20));

        // "中国" and "+86" are only initial texts; bind overwrites both.
        nameView = ViewUtils.createTextView(context, "中国", 0xFF333333, dp(26));
        // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height.
        addView(nameView, -2, -1);

        codeView = ViewUtils.createTextView(context, "+86", 0xFF666666, dp(24));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(codeView, lp);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void loadData(Context context) {
    }

    @Override
    public void onClick(View v) {

    }

    public void bind(CountryInfo countryInfo) {
        nameView.setText(countryInfo.name);
        // Adds the "+" prefix, so a code of 86 shows as "+86".
        codeView.setText("+" + countryInfo.code);
    }
}
