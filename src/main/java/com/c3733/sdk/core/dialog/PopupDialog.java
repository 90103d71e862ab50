/*
 * Reusable centred popup. Callers add views into a frame 620 units wide, scaled by
 * SdkUtils.scaleToScreen, that sits in a transparent container, then call show(). The AlertDialog
 * is created on the first show and is cancelable. A cancel goes to the overridable onCancel, and
 * every dismissal, cancels included, reaches the DismissCallback.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.util.SdkUtils;

@SuppressLint("ResourceAsColor")
public class PopupDialog implements DialogInterface.OnDismissListener {
	private DismissCallback callback;
	private RelativeLayout container;
	private FrameLayout frame;
	private Dialog dialog;

	protected Context context;

	public PopupDialog(Context context) {
		this.context = context;
		container = new RelativeLayout(context);
		container.setBackgroundColor(0);
		frame = new FrameLayout(context);
		int width = SdkUtils.scaleToScreen(620);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(frame, params);
	}

	/**
	 * Adds to the centred frame; this works before or after show(), because the frame is already
	 * inside the container.
	 */
	public final void addContent(View v, FrameLayout.LayoutParams params) {
		frame.addView(v, params);
	}

	public final void setCallback(DismissCallback callback) {
		this.callback = callback;
	}

	public void dismiss() {
		// The null check makes dismiss a no-op before the first show().
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Empty hook run when the user cancels the dialog; subclasses override it.
	 */
	public void onCancel() {}

	public final void show() {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context).create();
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new PopupCancelListener(this));
			dialog.setOnDismissListener(this);
			dialog.show();
			int width = SdkUtils.scaleToScreen(620);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Set after show() so the container replaces the AlertDialog's own layout; clearing
			// FLAG_ALT_FOCUSABLE_IM lets inputs in the content raise the keyboard.
			dialog.setContentView(container, params);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setDimAmount(0.4f);
		} else {
			dialog.show();
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	/**
	 * Always consumes the back press and closes the popup.
	 */
	public final boolean onBackPressed() {
		dismiss();
		return true;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Dialog.cancel also dismisses, so this runs after onCancel as well as after dismiss().
		if (callback != null)
			callback.onDismissed();
	}

}
