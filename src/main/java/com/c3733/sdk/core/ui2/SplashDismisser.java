/*
 * Runnable that dismisses a SplashView's dialog through its package-private field.
 */
package com.c3733.sdk.core.ui2;

final class SplashDismisser implements Runnable {

	private SplashView owner;

	SplashDismisser(SplashView view) {
		owner = view;
	}

	@Override
	public void run() {
		owner.dialog.dismiss();
	}

}
