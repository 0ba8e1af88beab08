/*
 * Fills a FloatMenu list with ItemView rows and listens for their actions. Tapping the refresh
 * item spins the tapped view and calls AccountApi.refresh. The RefreshCallback then stops the spin
 * and reloads the panel through the package-visible panel field.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.net.AccountApi;
import com.c3733.sdk.core.ui.floatview.panel.FloatMenu;
import com.c3733.sdk.core.widget.ItemActionListener;
import com.c3733.sdk.core.widget.ItemModel;
import com.c3733.sdk.core.widget.ItemView;

import java.util.List;

public final class RefreshListAdapter extends BaseAdapter implements ItemActionListener {

    private Context context;
    private List items;
    /**
     * Package-visible so that RefreshCallback can call panel.refresh() after a reply.
     */
    FloatMenu panel;

    public RefreshListAdapter(Context context, FloatMenu panel, List items) {
        this.context = context;
        this.panel = panel;
        this.items = items;
    }

    @Override
    public void onRefreshClick(View view, int id) {
        // Any id other than FloatMenu.ID_REFRESH is ignored.
        if (id == FloatMenu.ID_REFRESH) {
            // One full turn about the view's centre every 1000 ms, repeated without end until
            // RefreshCallback clears the animation.
            RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            animation.setDuration(1000);
            view.startAnimation(animation);
            AccountApi.refresh(new RefreshCallback(this, view));
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the item's own id, so every element must be an ItemModel.
        return ((ItemModel) items.get(position)).id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemView itemView;
        if (view == null) {
            itemView = new ItemView(context);
            itemView.setActionListener(this);
        } else {
            itemView = (ItemView) view;
        }

        // Positions 2 and 6 become 20dp spacer rows, and the elements at those positions are not
        // bound. The list needs at least 7 entries for both spacers to appear.
        if (position == 2 || position == 6) {
            itemView.showSpacer();
            itemView.setLayoutParams(new AbsListView.LayoutParams(-1, ViewUtils.dp(20)));
        } else {
            itemView.bind((ItemModel) items.get(position));
            // Layout params are set on every call because a recycled spacer row can come back as a
            // normal row, and a normal row as a spacer.
            itemView.setLayoutParams(new AbsListView.LayoutParams(-1, ViewUtils.dp(98)));
        }
        return itemView;
    }
}
