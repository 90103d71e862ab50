/*
 * Dismiss listener that takes the player back to the rebate panel by showing it again in the
 * panel's own dialog field. That field must already be set when the dismiss happens.
 */
package com.c3733.sdk.core.floatview.account;

import android.content.DialogInterface;

final class ReopenPanelListener implements DialogInterface.OnDismissListener {
    private RebatePanel owner;

    ReopenPanelListener(RebatePanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Reopens the panel's dialog each time the message dialog closes.
        this.owner.dialog.show(this.owner);
    }
}
