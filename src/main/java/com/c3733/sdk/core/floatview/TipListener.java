package com.c3733.sdk.core.floatview;

import android.view.View;

import com.c3733.sdk.utils.PreferenceHelper;

final class TipListener implements com.c3733.sdk.core.floatview.menu.TipListener {
	private FloatWindow owner;

	TipListener(FloatWindow owner) {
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
			PreferenceHelper.write(this.owner.activity, "sdk_config", "show_hide_float_tip", false);
		}
		owner.toolShown = false;
		owner.dockView.setVisibility(View.GONE);
		owner.toolView.setVisibility(View.GONE);
		owner.ballView.collapse();
	}
}
