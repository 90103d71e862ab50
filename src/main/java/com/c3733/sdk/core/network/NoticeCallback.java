/*
 * Shows the notice from a successful response in a NoticeDialog, unless its ID matches the
 * notice_id stored in the "sdk_config" preferences. A stored 0 counts as nothing seen.
 */
package com.c3733.sdk.core.network;

import android.content.Context;

import com.c3733.sdk.core.dialog.NoticeDialog;
import com.c3733.sdk.core.util.NoticeInfo;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.utils.PreferenceHelper;

/** Displays the latest notice dialog only when the notice ID is new. */
final class NoticeCallback extends ResponseCallback {

    private final Context context;

    NoticeCallback(Context ctx) {
        this.context = ctx;
    }

    @Override
    public final void onFailure(int code, String msg) {
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (!response.isSuccess()) return;

        try {
            NoticeInfo item = new NoticeInfo();
            item.code = response.getDataInt("a");
            item.name = response.getDataString("b");
            item.detail = response.getDataString("c");

            int storedId = PreferenceHelper.readInt(context, "sdk_config",
                    "notice_id");
            // For example, stored 5 and notice 5 skip the dialog, and notice 6 shows it. This
            // class only reads notice_id and never writes it.
            boolean alreadySeen = storedId != 0 && storedId == item.code;
            if (!alreadySeen) {
                new NoticeDialog(context)
                        .setNotice(item)
                        .show();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
