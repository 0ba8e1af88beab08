/*
 * Shows PayChannel entries through recycled PayChannelView rows, all of the one channel type given
 * at construction.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.bean.PayChannel;
import com.c3733.sdk.core.ui.pay.view.PayChannelView;

import java.util.List;

public final class PayChannelAdapter extends BaseAdapter {

    private int channelType;
    private Context context;
    private List channels;

    public PayChannelAdapter(Context context, int channelType, List channels) {
        this.context = context;
        this.channelType = channelType;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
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
        PayChannelView payChannelView;

        if (view == null) {
            payChannelView = new PayChannelView(context);
            // The type is applied only when a row is created. Recycled rows already carry it
            // because channelType never changes after construction.
            payChannelView.setType(channelType);
        } else {
            payChannelView = (PayChannelView) view;
        }

        // Each element must be a PayChannel or the cast throws.
        payChannelView.bind((PayChannel) channels.get(position));
        return payChannelView;
    }
}
