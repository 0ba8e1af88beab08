/*
 * Collects server entries into a list that starts empty and only grows. Until the first entries
 * arrive, it shows an EmptyView reading "暂无开服信息". Server rows are ServerItemView views 80dp tall
 * with alternating white and light-grey backgrounds.
 */
package com.c3733.sdk.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.bean.ServerInfo;
import com.c3733.sdk.core.ui.floatview.view.ServerItemView;
import com.c3733.sdk.core.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public final class ServerListAdapter extends BaseAdapter {

    private Context context;
    private List servers;

    private boolean empty;

    public ServerListAdapter(Context context) {
        this.context = context;
        this.servers = new ArrayList();
    }

    /**
     * A null or empty batch is ignored without a redraw. Otherwise the entries are appended after
     * the existing ones, so adding the same list twice shows each entry twice.
     */
    public final void addServers(List servers) {
        if (servers != null && !servers.isEmpty()) {
            this.servers.addAll(servers);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Also sets empty for getView, so getCount must run first. With no servers, it reports one
        // row for the placeholder.
        if (servers == null || servers.isEmpty()) {
            empty = true;
            return 1;
        } else {
            empty = false;
            return servers.size();
        }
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
        if (empty) {
            EmptyView emptyView = new EmptyView(context);
            emptyView.setMessage("暂无开服信息");
            return emptyView;
        } else {
            ServerItemView serverView;
            // Uses an instanceof check rather than a null check because the recycled view can be
            // the EmptyView placeholder from before data arrived, and casting that would throw.
            if (!(view instanceof ServerItemView)) {
                serverView = new ServerItemView(context);
                serverView.setLayoutParams(new AbsListView.LayoutParams(-1, ViewUtils.dp(80)));
            } else {
                serverView = (ServerItemView) view;
            }

            ServerInfo server = (ServerInfo) servers.get(position);
            serverView.bind(server);
            // Even positions are white and odd ones light grey, so rows 0, 2 and 4 are white and
            // rows 1 and 3 are grey.
            serverView.setBackgroundColor(position % 2 == 0 ? 0xFFFFFFFF : 0xFFF5F5F5);
            return serverView;
        }
    }
}
