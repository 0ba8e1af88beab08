/*
 * A full-size white panel page that stacks an EmptyView over a ListView and registers it as the
 * list's empty view, so the message appears whenever the adapter has no rows. Callers create it
 * with the empty-state text and then supply rows through setAdapter.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.widget.EmptyView;

/**
 * 面板中的列表页，列表为空时显示 EmptyView
 */
final class ListPage extends BaseLayout {

    ListView listView;
    private EmptyView emptyView;

    ListPage(Context context, String emptyMessage) {
        super(context);
        // emptyView is assigned only in initViews, so this line depends on initViews having run
        // before the constructor body.
        emptyView.setMessage(emptyMessage);
    }

    @Override
    protected void initViews(Context context) {
        setBackgroundColor(0xFFFFFFFF);
        listView = new ListView(context);
        addView(listView, new RelativeLayout.LayoutParams(-1, -1));
        emptyView = new EmptyView(context);
        addView(emptyView, new RelativeLayout.LayoutParams(-1, -1));
        listView.setEmptyView(emptyView);
    }

    void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }
}
