/*
 * Key listener for RebatePanel's dialog. A back press on ACTION_DOWN only, so each press acts
 * once, dismisses the dialog, restores the tool float and consumes the event; any other key event
 * returns false.
 */
package com.c3733.sdk.core.floatview.account;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.c3733.sdk.core.floatview.FloatWindow;

final class KeyDismissListener implements DialogInterface.OnKeyListener {
    KeyDismissListener(RebatePanel panel) {
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        dialog.dismiss();
        FloatWindow.showToolFloat();
        return true;
    }
}
