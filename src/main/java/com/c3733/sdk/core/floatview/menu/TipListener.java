/*
 * Callbacks from FloatTipDialog: confirm with the check state, and dismissal.
 */
package com.c3733.sdk.core.floatview.menu;

public interface TipListener {
	void onCancel();

	void onConfirm(boolean disable);
}
