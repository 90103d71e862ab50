/*
 * Shows a full-screen dialog with a white background and a centred logo, then closes it after
 * three seconds. The logo size depends on orientation: 554 by 161 in portrait and 775 by 225 in
 * landscape, both passed through scaleToScreen.
 */
package com.c3733.sdk.core.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.dialog.FullScreenDialog;
import com.c3733.sdk.core.util.SdkUtils;

@SuppressLint("ResourceAsColor")
public final class SplashView {

	FullScreenDialog dialog;
	private RelativeLayout container;
	private ImageView logo;

	public SplashView(Context context) {
		dialog = new FullScreenDialog(context, false);
		container = new RelativeLayout(context);
		container.setBackgroundColor(Color.WHITE);

		logo = SdkUtils.createImageView(context, "splash_logo");

		boolean portrait = SdkUtils.isPortrait();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SdkUtils.scaleToScreen(portrait ? 554 : 775),
				SdkUtils.scaleToScreen(portrait ? 161 : 225));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		if (portrait) {
			params.topMargin = -SdkUtils.scaleToScreen(100);
		}

		container.addView(logo, params);
	}

	public final void show() {
		// 3 秒后关闭
		dialog.show(container);
		// The delay is posted on the container that the dialog shows. SplashDismisser then reaches
		// the dialog through its package-private field to dismiss it.
		container.postDelayed(new SplashDismisser(this), 3000);
	}

}
