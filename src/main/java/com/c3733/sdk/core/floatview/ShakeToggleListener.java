/*
 * On a shake while the ball is put away, toggles the tool view between hidden and shown, at most
 * once every two seconds. It shares toolShown, lastToggleTime and the auto-hide handler with
 * FloatWindow.
 */
package com.c3733.sdk.core.floatview;

import android.os.SystemClock;
import android.view.View;

import com.c3733.sdk.core.util2.ShakeListener;

final class ShakeToggleListener implements ShakeListener {
	private FloatWindow owner;

	ShakeToggleListener(FloatWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void onShake() {
		if (this.owner.ballPutAway) {
			// elapsedRealtime does not change with clock adjustments, so the debounce holds. For
			// example, shakes at 1000 ms and 2500 ms toggle once, because the gap of 1500 is under
			// 2000.
			long now = SystemClock.elapsedRealtime();
			// Ignore toggles closer than two seconds apart
			if (now - this.owner.lastToggleTime >= 2000L) {
				if (this.owner.toolShown) {
					this.owner.toolShown = false;
					this.owner.dockView.setVisibility(View.GONE);
					this.owner.toolView.setVisibility(View.GONE);
					this.owner.ballView.collapse();
				} else {
					this.owner.toolShown = true;
					this.owner.ballView.expand();
					this.owner.dockView.setVisibility(View.GONE);
					this.owner.toolView.setVisibility(View.VISIBLE);
					// Any pending message 1 is removed before a new one is queued, so only one
					// auto-hide is waiting, due 2000 ms after this toggle.
					this.owner.autoHideHandler.removeMessages(1);
					this.owner.autoHideHandler.sendEmptyMessageDelayed(1, 2000L);
				}
				this.owner.lastToggleTime = now;
			}
		}
	}
}
