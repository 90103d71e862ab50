/*
 * Keeps at most one loading dialog in a static field. Each show dismisses the previous dialog
 * first, so repeated calls never stack dialogs.
 */
package com.c3733.sdk.core.util2;

import android.content.Context;

import com.c3733.sdk.GameSDK;

/**
 * The one loading spinner of the SDK (dialog/LoadingDialog) behind static calls: show opens it
 * over the given or the game's activity, dismiss and hide close it.
 */
public final class LoadingDialog {

	private static com.c3733.sdk.core.dialog.LoadingDialog dialog;

	private LoadingDialog() {
	}

	public static void show() {
		show(GameSDK.defaultSDK().getActivityContext(), null);
	}

	public static void show(Context context, String msg) {
		dismiss();
		dialog = new com.c3733.sdk.core.dialog.LoadingDialog(context);
		// A null msg skips setMessage, leaving the dialog's own text.
		if (msg != null) {
			dialog.setMessage(msg);
		}
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			// Cleared so that a second dismiss or hide does nothing.
			dialog = null;
		}
	}

	public static void hide() {
		dismiss();
	}
}
