/*
 * Handles FloatTipDialog's answer for FloatMenuView: on confirm it saves the opt-out preference if
 * checked, then hides the float icon the same way as the menu's no-tip branch. Cancel does
 * nothing.
 */
package com.c3733.sdk.core.floatview.menu;

import android.content.Intent;

import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

final class HideTipListener implements TipListener {

	private FloatMenuView menu;

	HideTipListener(FloatMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm(boolean agreeNextNotTip) {
		if (agreeNextNotTip) {
			PreferenceHelper.write(menu.getContext(), "sdk_config",
					"show_hide_float_tip", false);
		}
		menu.panel.setOnDismissListener(menu.emptyDismissListener);
		menu.slideOut();
		Intent intent = new Intent("action.3733sdk.hide_float");
		LightBroadcastManager.getInstance().sendBroadcast(intent);
	}
}
