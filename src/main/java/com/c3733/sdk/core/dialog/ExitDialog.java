/*
 * Asks the player to confirm leaving the game, in a dialog that cannot be cancelled and has cancel
 * and confirm buttons. The choice goes to an OnExitListener. The dialog is created on the first
 * show and reused after that. onPreInit casts the context to Activity, so the constructor's
 * Activity parameter is required. The callback must be set before a button is tapped. Without one,
 * a tap only closes the dialog.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.listener.OnExitListener;

/**
 * 退出游戏弹窗: 确定 -> exitSuccess, 取消 -> exitCancel
 */
@SuppressLint("ResourceAsColor")
public final class ExitDialog extends BaseRelativeLayout {

	private TextView messageView;

	private Button cancelButton;

	private Button confirmButton;

	private Dialog dialog;

	/**
	 * May be null. onClick then only dismisses.
	 */
	private OnExitListener callback;

	public ExitDialog(Activity activity) {
		super(activity);
	}

	public final void setCallback(OnExitListener callback) {
		this.callback = callback;
	}

	public final void show() {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext()).create();
			dialog.setCancelable(false);
			// As with any AlertDialog, show must come before setContentView, or the builder's
			// default layout would replace this view.
			dialog.show();
			// The dialog is 540 units wide on the 750-based scale, and its height wraps the
			// content.
			LayoutParams params = new LayoutParams(getPixelWith750(540), LayoutParams.WRAP_CONTENT);
			dialog.setContentView(this, params);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			dialog.show();
		}
	}

	@Override
	protected final void initView(Context context) {
		setBackgroundDrawable(SdkUtils.createRoundedDrawable(0xFFFFFFFF, getPixelWith750(5)));

		messageView = SdkUtils.createTextView(context, "确定退出游戏吗？", 0xFF333333, getPixelWith750(32));
		// The message area has a fixed height of 180 units. The button row is anchored below it.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(180));
		addView(messageView, params);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		int pixel = getPixelWith750(30);
		// The row has padding on the sides and the bottom, but not the top, because the 180-unit
		// message area already gives the space above the buttons.
		buttons.setPadding(pixel, 0, pixel, pixel);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, messageView.getId());
		addView(buttons, params);

		cancelButton = createButton(context, "取消", 0xFFBFBFBF, 0xFF9A9A9A);
		confirmButton = createButton(context, "确定", 0xFFFF6905, 0xFFFF4900);
		// Both buttons have zero width and weight 1, so they split the row equally. Each takes
		// half of the 30-unit padding as its inner margin, so the gap between them is 15 + 15 = 30
		// units, matching the outer padding.
		LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(0, getPixelWith750(80), 1);
		left.rightMargin = pixel / 2;
		buttons.addView(cancelButton, left);
		LinearLayout.LayoutParams right = new LinearLayout.LayoutParams(0, getPixelWith750(80), 1);
		right.leftMargin = pixel / 2;
		buttons.addView(confirmButton, right);
	}

	private Button createButton(Context context, String text, int normalColor, int pressColor) {
		Button button = new Button(context);
		button.setPadding(0, 0, 0, 0);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(32));
		button.setTextColor(0xFFFFFFFF);
		button.setText(text);
		button.setBackgroundDrawable(SdkUtils.createPressDrawable(normalColor, pressColor));
		return button;
	}

	@Override
	protected final void initData(Context context) {
	}

	@Override
	protected final void initListeners() {
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Sets a fullscreen no-title theme on the host activity itself before the views are built. The
	 * cast fails if the context is not an Activity.
	 */
	@Override
	protected final void onPreInit(Context context) {
		((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public final void onClick(View v) {
		// The dialog is dismissed before the callback runs, so the listener always sees the dialog
		// already closed.
		dialog.dismiss();
		if (callback == null) {
			return;
		}
		// Only the confirm button counts as success. Every other click, which means the cancel
		// button, is reported as exitCancel.
		if (v == confirmButton) {
			callback.exitSuccess();
		} else {
			callback.exitCancel();
		}
	}
}
