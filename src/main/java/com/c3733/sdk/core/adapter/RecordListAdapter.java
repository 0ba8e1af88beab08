/*
 * Lists saved UserInfo records through recycled RecordItemView rows that receive the ListHost.
 * When the list is null or empty, it shows a single "没有记录~" placeholder row instead. Every row
 * except the last shows a divider.
 */
package com.c3733.sdk.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.ui.user.record.ListHost;
import com.c3733.sdk.core.ui.user.record.RecordItemView;

import java.util.List;

@SuppressLint("ResourceAsColor")
public final class RecordListAdapter extends BaseAdapter {

    private Context context;
    private ListHost host;
    private List records;

    private boolean empty;

    public RecordListAdapter(Context context, ListHost host, List records) {
        this.context = context;
        this.host = host;
        this.records = records;
    }

    @Override
    public int getCount() {
        // Sets empty, which getView reads, so getCount must run before getView. An empty list
        // reports one row for the placeholder.
        empty = records == null || records.isEmpty();
        return empty ? 1 : records.size();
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
        View result;

        if (empty) {
            // The placeholder is rebuilt on every call rather than recycled; it is full width and
            // 90dp tall.
            TextView emptyView = new TextView(context);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setText("没有记录~");
            emptyView.setTextColor(0xFF767575);
            emptyView.setLayoutParams(new AbsListView.LayoutParams(-1, ViewUtils.dp(90)));

            result = emptyView;
        } else {
            RecordItemView itemView;
            if (view == null) {
                itemView = new RecordItemView(host, context);
            } else {
                itemView = (RecordItemView) view;
            }

            itemView.bind((UserInfo) records.get(position));
            // With 3 records, for example, positions 0 and 1 show the divider and position 2 hides
            // it.
            itemView.setDividerVisible(position != records.size() - 1);
            result = itemView;
        }

        return result;
    }
}
