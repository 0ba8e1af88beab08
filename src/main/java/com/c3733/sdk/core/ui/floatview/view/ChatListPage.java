/*
 * A paged message list. Construction requests page 1, and ReloadOnCompleteListener is attached so
 * that reaching the end of the list can trigger reload again. Each reload sends the current page
 * number to UserApi.getMessages with a ChatListCallback tied to this page. The list's loading flag
 * blocks a second request until it is cleared.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.model.ChatItem;
import com.c3733.sdk.core.net.UserApi;
import com.c3733.sdk.core.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表，每次加载一页，滑到底部时加载下一页
 */
public final class ChatListPage extends BaseLayout {

    LoadMoreListView listView;
    ChatAdapter adapter;
    /**
     * 下一次要加载的页码，从 1 开始
     */
    int page = 1;

    public ChatListPage(Context context) {
        super(context);
        // Requests the first page as soon as the views exist.
        reload();
    }

    @Override
    protected void initViews(Context context) {
        setBackgroundColor(0xFFFFFFFF);
        listView = new LoadMoreListView(context);
        adapter = new ChatAdapter();
        listView.setAdapter(adapter);
        listView.setOnCompleteListener(new ReloadOnCompleteListener(this));
        addView(listView, new RelativeLayout.LayoutParams(-1, -1));
        EmptyView emptyView = new EmptyView(context);
        emptyView.setMessage("暂无消息");
        addView(emptyView, new RelativeLayout.LayoutParams(-1, -1));
        // The empty view sits over the list, and ListView shows it only while the adapter has no
        // rows.
        listView.setEmptyView(emptyView);
    }

    /**
     * 加载第 page 页
     */
    void reload() {
        // Scroll events can ask again while a page is still in flight; startLoading sets the flag
        // before the request goes out, so a second call does nothing until loading stops.
        if (!listView.isLoading()) {
            listView.startLoading();
            // page is not changed here, so the same number is requested again unless something
            // else advances it.
            UserApi.getMessages(page, new ChatListCallback(this));
        }
    }

    /**
     * Holds the loaded messages in arrival order and builds each row in code as three stacked text
     * lines.
     */
    final class ChatAdapter extends BaseAdapter {

        private final List<ChatItem> items = new ArrayList<ChatItem>();

        /**
         * 第一页替换原有内容，之后的页追加在后面
         */
        void setItems(List<ChatItem> list, int page) {
            // E.g. page 1 with 10 items replaces everything, and page 2 with 10 more gives 20
            // rows; a page of 0 or less also clears.
            if (page <= 1) {
                items.clear();
            }
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable after a first-page reload.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused as is, and only a null view builds a new one, so the
            // children keep their order: title, content, time.
            LinearLayout row = (LinearLayout) view;
            if (row == null) {
                Context context = parent.getContext();
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(scale(28), scale(20), scale(28), scale(20));
                row.addView(ViewUtils.createAlignedTextView(context, "", 0xFF333333, Gravity.LEFT, true, scale(28)));
                row.addView(ViewUtils.createAlignedTextView(context, "", 0xFF666666, Gravity.LEFT, false, scale(24)));
                row.addView(ViewUtils.createAlignedTextView(context, "", 0xFF999999, Gravity.LEFT, false, scale(22)));
            }
            ChatItem item = items.get(position);
            ((TextView) row.getChildAt(0)).setText(item.title);
            ((TextView) row.getChildAt(1)).setText(item.content);
            ((TextView) row.getChildAt(2)).setText(item.time);
            return row;
        }
    }
}
