/*
 * Receives the gift card list for GiftListPanel, dismisses the loading dialog and fills the
 * panel's list. Every outcome installs a fresh CardAdapter on the panel's listView by writing the
 * panel's package-private adapter and listView fields directly.
 */
package com.c3733.sdk.core.floatview.profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.c3733.sdk.core.adapter.CardAdapter;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util.CardInfo;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.Logger;

final class GiftListCallback extends ResponseCallback {
    private GiftListPanel panel;

    GiftListCallback(GiftListPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onFailure(int code, String msg) {
        LoadingDialog.dismiss();
        // On failure the adapter is still replaced, built with a null list instead of parsed
        // cards.
        panel.adapter = new CardAdapter(panel.getContext(), null);
        panel.listView.setAdapter(panel.adapter);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        // The list stays empty when the response is not successful or has no "list" array, so an
        // empty list is shown.
        List cards = new ArrayList();

        if (response.isSuccess()) {
            try {
                JSONArray array = response.getNestedArray("list");
                if (array != null) {
                    for (int i = 0, length = array.length(); i < length; i++) {
                        JSONObject data = array.getJSONObject(i);
                        cards.add(new CardInfo(data));
                    }
                }
            } catch (JSONException e) {
                // A malformed entry stops parsing, but the cards read before it are still shown.
                Logger.logException(e);
            }
        }

        panel.adapter = new CardAdapter(panel.getContext(), cards);
        panel.listView.setAdapter(panel.adapter);
    }
}
