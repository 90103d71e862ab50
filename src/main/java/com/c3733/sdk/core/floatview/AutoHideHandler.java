/*
 * Runs when the floating window's auto-hide delay expires, whatever the message: it hides the dock
 * and, unless the tip is shown, tucks the ball to its side.
 */
package com.c3733.sdk.core.floatview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AutoHideHandler extends Handler {
	private FloatWindow owner;

	AutoHideHandler(FloatWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		if (owner.dockView != null) {
			owner.dockView.setVisibility(View.GONE);
		}
		if ((owner.ballView != null) && (owner.tipView == null)) {
			// Half-width test: with screenWidth 1080 and a 120 px ball, the ball tucks left when x
			// < 480.
			boolean onLeft = owner.ballParams.x < (owner.screenWidth - owner.ballView.getSize()) / 2;
			owner.ballView.hideToSide(onLeft);
		}
	}
}
