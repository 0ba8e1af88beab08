/*
 * Shows OrderInfo entries through recycled OrderItemView rows. Each row is bound with its order
 * and the adapter's single ImageCache, so all rows share that cache. setOrders swaps in a new list
 * and redraws; until it is called, the list has no rows.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.bean.OrderInfo;
import com.c3733.sdk.core.net.image.ImageCache;
import com.c3733.sdk.core.ui.floatview.panel.FloatMenu;
import com.c3733.sdk.core.widget.OrderItemView;

import java.util.List;

public final class OrderListAdapter extends BaseAdapter {

    private ImageCache imageCache;
    private Context context;
    private FloatMenu panel;

    private List orders;

    public OrderListAdapter(Context context, FloatMenu panel) {
        this.context = context;
        this.panel = panel;
        this.imageCache = new ImageCache();
    }

    public final void setOrders(List orders) {
        // Keeps the caller's list itself, so changes the caller makes later appear at the next
        // redraw.
        this.orders = orders;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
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
        OrderItemView orderItemView;

        if (view == null) {
            orderItemView = new OrderItemView(context, panel);
        } else {
            orderItemView = (OrderItemView) view;
        }
        orderItemView.bind((OrderInfo) orders.get(position), imageCache);
        return orderItemView;
    }
}
