/*
 * A callback pair for a popup's outcome: done, or cancelled with the popup passed in.
 */
package com.c3733.sdk.core.floatview.account;

import com.c3733.sdk.core.dialog.PopupDialog;

public interface ResultListener {

    void onDone();

    void onCancelled(PopupDialog popupDialog);
}
