/*
 * Ends a FloatMenuView slide-out: marks the menu as animating during the slide, then dismisses its
 * panel and releases the service page.
 */
package com.c3733.sdk.core.floatview.menu;

import android.view.animation.Animation;

final class MenuAnimationListener implements Animation.AnimationListener {

	private FloatMenuView menu;

	MenuAnimationListener(FloatMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		menu.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		menu.animating = false;
		menu.panel.dismiss();
		// Clearing servicePage makes the next show rebuild it.
		if (menu.servicePage != null) {
			menu.servicePage.release();
			menu.servicePage = null;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
