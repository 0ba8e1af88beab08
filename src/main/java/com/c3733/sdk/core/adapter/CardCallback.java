/*
 * Handles the reply to a card-password request started by CardListAdapter.loadCardPass, and both
 * outcomes dismiss the loading dialog that call showed. On success, the card's cardPass is filled
 * from "cardpass" and the adapter redraws. The server's message is shown as a toast whenever it is
 * non-empty, whether or not the request succeeded.
 */
package com.c3733.sdk.core.adapter;

import com.c3733.sdk.core.ViewUtils;
import com.c3733.sdk.core.bean.CardInfo;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtil;

final class CardCallback extends ApiCallback {
    private CardListAdapter adapter;
    private final CardInfo card;

    CardCallback(CardListAdapter adapter, CardInfo card) {
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public void onFailure(int errorCode, String message) {
        LoadingDialog.dismiss();
        ToastUtil.show(message);
    }

    @Override
    public void onSuccess(ApiResponse resp) {
        LoadingDialog.dismiss();
        if (resp.isSuccess()) {
            try {
                // If reading cardpass throws, the error is logged and the list is not redrawn, but
                // the message toast below still runs.
                card.cardPass = resp.getString("cardpass");
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        String msg = resp.getMessage();
        if (!ViewUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }
}
