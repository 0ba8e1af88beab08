/*
 * Lists CardInfo rows, or a single EmptyView row when the list is null or empty. loadCardPass
 * shows a loading dialog and requests one card's password, passing a CardCallback that writes the
 * result into that card and redraws this adapter.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.bean.CardInfo;
import com.c3733.sdk.core.net.AccountApi;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.widget.CardRowView;
import com.c3733.sdk.core.widget.EmptyView;

import java.util.List;

public final class CardListAdapter extends BaseAdapter {

    private Context context;
    private List cards;
    private boolean empty;

    public CardListAdapter(Context context, List cards) {
        this.context = context;
        this.cards = cards;
    }

    public final void loadCardPass(CardInfo card) {
        // A null card is ignored, and no dialog is shown.
        if (null != card) {
            LoadingDialog.show();
            AccountApi.getCardPass(card.id, new CardCallback(this, card));
        }
    }

    @Override
    public int getCount() {
        // getCount sets the empty flag that getView reads, so getCount must run before getView, as
        // ListView does. An empty list still reports 1 so the placeholder row gets drawn.
        if (cards == null || cards.isEmpty()) {
            empty = true;
            return 1;
        } else {
            empty = false;
            return cards.size();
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
            // A new EmptyView is built on each call; the recycled view is not reused for the
            // placeholder.
            return new EmptyView(context);
        } else {
            CardRowView rowView;
            if (view == null) {
                rowView = new CardRowView(context, this);
            } else {
                rowView = (CardRowView) view;
            }

            // Each row also receives the card above it, or null for the first row, so the row can
            // compare itself with its predecessor.
            CardInfo lastCard = null;
            if (position > 0) {
                lastCard = (CardInfo) cards.get(position - 1);
            }

            rowView.bind((CardInfo) cards.get(position), lastCard);
            return rowView;
        }
    }
}
