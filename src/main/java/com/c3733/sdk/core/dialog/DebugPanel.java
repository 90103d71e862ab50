/*
 * Builds a small settings card that shows the SDK version, the current SDK parameters and two
 * check boxes that switch the static Logger.enabled and Logger.debugEnabled flags. initView
 * creates the views, and initData and initListeners then use them, so initView must run first.
 * show opens the card in an AlertDialog that it creates on the first call and reuses after that.
 * The check boxes write straight into the static flags, so a change takes effect for all Logger
 * users at once.
 */
package com.c3733.sdk.core.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkVersionInfo;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkParam;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.Logger;

/**
 * Debug panel, opened by ten taps on the login logo: shows the SDK's version and parameters and
 * switches the log (Logger.enabled) and the web pages' test mode (Logger.debugEnabled).
 */
public final class DebugPanel extends BaseRelativeLayout {

	private ImageView closeButton;
	private TextView infoView;
	private CheckBox logSwitch;
	private CheckBox testSwitch;
	/**
	 * Stays null until the first show call. After that it keeps the same dialog, so dismissing
	 * only hides the card.
	 */
	private Dialog dialog;

	public DebugPanel(Context context) {
		super(context);
	}

	public final void show() {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext()).create();
			// AlertDialog installs its own layout the first time it is shown, so show must come
			// before setContentView. In the other order the default layout would replace the
			// panel.
			dialog.show();
			// The card is 600 units wide on the base class's 750-based scale, and its height wraps
			// the content.
			dialog.setContentView(this, new LayoutParams(getPixelWith750(600), LayoutParams.WRAP_CONTENT));
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			// Later calls only reopen the dialog. The info text and the switch states set in
			// initData are not refreshed here, so they show the values from when they were set.
			dialog.show();
		}
	}

	@Override
	protected final void initView(Context context) {
		int pixel = getPixelWith750(32);
		// There is no top padding, so the close button sits flush with the card's top edge.
		setPadding(pixel, 0, pixel, pixel);
		setBackgroundDrawable(SdkUtils.createRoundedDrawable(0xFFFFFFFF, getPixelWith750(5)));

		closeButton = SdkUtils.createImageView(context, "close");
		pixel = getPixelWith750(17);
		closeButton.setPadding(pixel, pixel, pixel, pixel);
		LayoutParams params = new LayoutParams(getPixelWith750(66), getPixelWith750(66));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(closeButton, params);

		infoView = SdkUtils.createTextView(context, "", 0xFF333333, Gravity.LEFT, false, getPixelWith750(26));
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The top margin equals the close button's 66-unit height, so the text starts below the
		// button and not beside it.
		params.topMargin = getPixelWith750(66);
		addView(infoView, params);

		logSwitch = createSwitch(context, "Log");
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, infoView.getId());
		params.topMargin = getPixelWith750(24);
		addView(logSwitch, params);

		testSwitch = createSwitch(context, "Test");
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, logSwitch.getId());
		addView(testSwitch, params);
	}

	private CheckBox createSwitch(Context context, String label) {
		CheckBox box = new CheckBox(context);
		// The box's own hash code becomes its id, so the next view can be placed below it with a
		// BELOW rule.
		box.setId(box.hashCode());
		box.setText(label);
		box.setTextColor(0xFF333333);
		box.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(28));
		return box;
	}

	@Override
	protected final void initData(Context context) {
		SdkVersionInfo version = SdkVersionInfo.getInstance();
		SdkParam param = CoreApi.getSDKParam();
		StringBuilder info = new StringBuilder();
		info.append("version: ").append(version.versionName).append(" (").append(version.versionCode).append(")");
		// With no SDK parameters available, only the version line is shown.
		if (param != null) {
			info.append("\nappid: ").append(param.appId)
					.append("\nagentid: ").append(param.agentId)
					.append("\nclientid: ").append(param.clientId)
					.append("\nsession: ").append(param.sessionId);
		}
		infoView.setText(info.toString());
		// Both boxes start from the current values of the static flags, not from any stored
		// setting.
		logSwitch.setChecked(Logger.enabled);
		testSwitch.setChecked(Logger.debugEnabled);
	}

	@Override
	protected final void initListeners() {
		closeButton.setOnClickListener(this);
		logSwitch.setOnClickListener(this);
		testSwitch.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		if (v == closeButton) {
			// dismiss keeps the dialog object, so a later show reuses it.
			dialog.dismiss();
		} else if (v == logSwitch) {
			// A CheckBox toggles itself before its click listener runs, so isChecked already
			// returns the new state.
			Logger.enabled = logSwitch.isChecked();
		} else if (v == testSwitch) {
			Logger.debugEnabled = testSwitch.isChecked();
		}
	}
}
