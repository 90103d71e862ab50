/*
 * Handles the player's answer to the tip about hiding the float ball. Cancel re-expands the ball
 * if the tool view was showing. Confirm can store a "don't show again" preference, then hides the
 * dock and tool views and collapses the ball, clearing FloatWindow's shared toolShown flag.
 */
package com.c3733.sdk.core.floatview;

import android.view.View;

import com.c3733.sdk.core.floatview.menu.TipListener;
import com.c3733.sdk.utils.PreferenceHelper;

final class DockTipListener implements TipListener {
	private FloatWindow owner;

	DockTipListener(FloatWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel() {
		if (owner.toolShown)
			owner.ballView.expand();
	}

	@Override
	public final void onConfirm(boolean neverShowAgain) {
		if (neverShowAgain) {
			// Writes false under sdk_config / show_hide_float_tip in the owner activity's
			// preferences.
			PreferenceHelper.write(this.owner.activity, "sdk_config", "show_hide_float_tip", false);
		}
		owner.toolShown = false;
		owner.dockView.setVisibility(View.GONE);
		owner.toolView.setVisibility(View.GONE);
		owner.ballView.collapse();
	}
}
