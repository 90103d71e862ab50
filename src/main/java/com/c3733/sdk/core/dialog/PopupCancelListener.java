/*
 * Adapter that passes a dialog cancel on to its owning PopupDialog's onCancel hook.
 */
package com.c3733.sdk.core.dialog;

import android.content.DialogInterface;

final class PopupCancelListener implements DialogInterface.OnCancelListener {
	private PopupDialog owner;

	PopupCancelListener(PopupDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.onCancel();
	}
}
