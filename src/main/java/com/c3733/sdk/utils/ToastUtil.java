/*
 * Shows short or long toasts with GameSDK's context, so no activity is needed, but GameSDK must
 * already hold a context.
 */
package com.c3733.sdk.utils;

import android.widget.Toast;

import com.c3733.sdk.GameSDK;

/**
 * Toasts on the application context. Callers are on the main thread (background work posts here).
 */
public final class ToastUtil {

	private ToastUtil() {
	}

	public static void showShortToast(String msg) {
		Toast.makeText(GameSDK.defaultSDK().getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(String msg) {
		Toast.makeText(GameSDK.defaultSDK().getContext(), msg, Toast.LENGTH_LONG).show();
	}

}
