/*
 * Shows each LabelItem's name in a centred TextView 60dp tall. The TextView is created on first
 * use and the recycled one is reused after that.
 */
package com.c3733.sdk.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.widget.LabelItem;

import java.util.List;

@SuppressLint("ResourceAsColor")
public final class LabelListAdapter extends BaseAdapter {

    private Context context;
    private List labels;

    public LabelListAdapter(Context context, List labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return labels == null ? 0 : labels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView textView;

        if (view == null) {
            textView = new TextView(context);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, ViewUtils.dp(60));
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(lp);
            textView.setTextColor(0xFF333333);
            // COMPLEX_UNIT_PX makes the text size use the pixel count that dp(28) returns, with no
            // further scaling.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dp(28));
        } else {
            textView = (TextView) view;
        }

        // Each element is cast to LabelItem, so every entry must be one or a ClassCastException is
        // thrown here.
        textView.setText(((LabelItem) labels.get(position)).name);

        return textView;
    }
}
