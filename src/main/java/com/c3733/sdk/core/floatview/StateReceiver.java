/*
 * Handles the two broadcasts that FloatWindow.show() registers for. The tool state action sets the
 * tool window's visibility from its show_tool_float extra. The hide action puts the ball away the
 * way a drop on the dock does, but without the tip dialog.
 */
package com.c3733.sdk.core.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class StateReceiver extends BroadcastReceiver {
	private FloatWindow owner;

	StateReceiver(FloatWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("action.3733sdk.tool.state".equals(intent.getAction())) {
			boolean showTool = intent.getBooleanExtra("show_tool_float", false);
			// After hide() the tool view is null, so a late state broadcast is ignored.
			if (this.owner.toolView == null) {
				return;
			}
			this.owner.toolView.setVisibility(showTool ? View.VISIBLE : View.GONE);
		} else {
			if ("action.3733sdk.hide_float".equals(intent.getAction())) {
				owner.ballPutAway = true;
				owner.toolShown = false;
				owner.dockView.setVisibility(View.GONE);
				owner.ballView.collapse();
			}
		}
	}
}
