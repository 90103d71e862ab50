/*
 * Handles the server-list reply from ServerConfig.fetchServerInfo. When the reply succeeds and its
 * data is a non-empty JSON array, each entry is appended to ServerConfig.serverList before the
 * listener's onSuccess runs. Any other outcome goes to onFailure, which notifies the listener.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.util2.Logger;

import org.json.JSONArray;

final class ServerListCallback extends ResponseCallback {

    private final LoadListener listener;

    ServerListCallback(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        try {
            if (response.isSuccess()) {
                String data = response.getData();
                JSONArray array = new JSONArray(data);
                int len = array.length();
                if (len != 0) {
                    for (int i = 0; i < len; i++) {
                        // Entries are appended after the built-in hosts with no duplicate check.
                        ServerConfig.serverList.add(array.getString(i));
                    }
                    if (listener != null)
                        listener.onSuccess();
                    return;
                }
                onFailure(0, "");
            } else
                onFailure(0, "");
        } catch (Exception e) {
            // A malformed array, or an exception thrown by listener.onSuccess, also ends in
            // onFailure.
            Logger.logException(e);
            onFailure(0, "");
        }
    }

    @Override
    public final void onFailure(int what, String msg) {
        if (listener != null)
            listener.onFailure();
    }
}
