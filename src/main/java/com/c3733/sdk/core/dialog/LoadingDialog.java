/*
 * Shows a small rounded, translucent panel with a spinning image and one line of text inside an
 * AlertDialog. The dialog is created by the first show() and then reused. Each show starts a new
 * endless rotation on the spinner, and the dismiss listener clears it. A cancelable value set
 * before the first show is stored and applied when the dialog is created. The context must be an
 * Activity, since the constructor casts it to set a fullscreen theme.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.ResourceUtil;

/**
 * 加載进度条
 * 
 */
@SuppressLint("ResourceAsColor")
public final class LoadingDialog extends BaseRelativeLayout implements DialogInterface.OnDismissListener {
	
	private ImageView spinner;
	
	private TextView messageView;
	
	private Dialog dialog;
	
	private boolean cancelable = false;
	
	/**
	 * 构造LoadingDialog
	 * 
	 * @param context 环境
	 */
	public LoadingDialog(Context context) {
		super(context);
		
		((Activity)context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}
	
	/**
	 * 显示加载弹窗
	 */
	public final void show() {
		// The first call builds the dialog; content is set after show() so it replaces the
		// AlertDialog's own layout, wrapped to the panel's size.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext()).create();
			dialog.setCancelable(cancelable);
			dialog.setOnDismissListener(this);
			dialog.show();
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			dialog.setContentView(this, params);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			dialog.show();
		}
		// One full turn around the spinner's centre (0.5, 0.5 of its own size) every 1000 ms,
		// linear and repeating until onDismiss clears it.
		Animation rotateAnim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    	rotateAnim.setInterpolator(new LinearInterpolator());
    	rotateAnim.setDuration(1000);
    	rotateAnim.setRepeatCount(Animation.INFINITE);
    	rotateAnim.setRepeatMode(Animation.RESTART);
    	spinner.startAnimation(rotateAnim);
	}
	
	@Override
	protected final void initView(Context context) {
		Drawable background = SdkUtils.createRoundedDrawable(0x88000000, dpToPx(5));
		setBackgroundDrawable(background);
		int pixel = dpToPx(10);
		setPadding(pixel, pixel, pixel, pixel);
		
		spinner = new ImageView(context);
		spinner.setScaleType(ImageView.ScaleType.FIT_XY);
		spinner.setImageBitmap(ResourceUtil.getBitmap("waiting"));
		LayoutParams params = new LayoutParams(dpToPx(30), dpToPx(30));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(spinner, params);
		
		messageView = new TextView(context);
		messageView.setTextSize(14);
		messageView.setTextColor(Color.WHITE);
		messageView.setSingleLine();
		messageView.setText("");
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A 40 dp top margin places the text under the 30 dp spinner with a 10 dp gap.
		params.topMargin = dpToPx(40);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(messageView, params);
	}

	public final void setMessage(String msg) {
		messageView.setText(msg);
	}
	
	/**
	 * Stored for a dialog created later, and applied at once if the dialog already exists.
	 */
	public final void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		if (dialog != null)
			dialog.setCancelable(cancelable);
	}
	
	@Override
	protected final void initData(Context context) {
		
	}
	
	/**
	 * isShowing and dismiss assume show() has run; before that, dialog is null and they throw
	 * NullPointerException.
	 */
	public final boolean isShowing() {
		return dialog.isShowing();
	}
	
	public final void dismiss() {
		dialog.dismiss();
	}

	@Override
	protected final void initListeners() {
		
	}

	@Override
	public final void onClick(View v) {
		
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Stops the rotation whenever the dialog closes, so the next show starts a fresh
		// animation.
		spinner.clearAnimation();
	}

}
