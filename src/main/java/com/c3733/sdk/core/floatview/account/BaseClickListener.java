/*
 * Routes clicks from both dialog buttons to the owner: the confirm button calls onConfirm, and any
 * other clicked view calls onCancelClick.
 */
package com.c3733.sdk.core.floatview.account;

import android.view.View;

final class BaseClickListener implements View.OnClickListener {

    private BaseFloatView owner;

    BaseClickListener(BaseFloatView base) {
        this.owner = base;
    }

    public final void onClick(View view) {
        if (view == this.owner.confirmButton) {
            this.owner.onConfirm();
        } else {
            this.owner.onCancelClick();
        }
    }
}
