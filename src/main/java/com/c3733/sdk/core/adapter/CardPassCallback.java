/*
 * Handles the reply to the card pass request that CardAdapter.loadCardPass starts, and dismisses
 * its loading dialog in both outcomes. On failure the server message is shown in a toast. On a
 * successful response the "cardpass" data string is stored on the card, and the adapter redraws so
 * the row can show it.
 */
package com.c3733.sdk.core.adapter;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util.CardInfo;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.utils.ToastUtil;

final class CardPassCallback extends ResponseCallback {
    private CardAdapter adapter;
    private final CardInfo card;

    CardPassCallback(CardAdapter adapter, CardInfo card) {
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        LoadingDialog.dismiss();
        ToastUtil.showShortToast(errorMessage);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        // A reply that arrives but is not marked as a success is dropped without any message to
        // the user.
        if (response.isSuccess()) {
            try {
                card.cardPass = response.getDataString("cardpass");
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                // If reading or applying the field throws, the card keeps its old pass and the
                // list is not redrawn.
                Logger.logException(e);
            }
        }
    }
}
