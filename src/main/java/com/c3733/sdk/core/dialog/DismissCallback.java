/*
 * Hook that PopupDialog calls each time its dialog is dismissed.
 */
package com.c3733.sdk.core.dialog;

public interface DismissCallback {
    void onDismissed();
}
