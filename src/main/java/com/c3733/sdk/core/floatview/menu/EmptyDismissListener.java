/*
 * Dismiss listener that does nothing; FloatMenuView installs it so closing skips the caller's
 * listener.
 */
package com.c3733.sdk.core.floatview.menu;

import android.content.DialogInterface;

final class EmptyDismissListener implements DialogInterface.OnDismissListener {

	EmptyDismissListener(FloatMenuView menuView) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}
}
