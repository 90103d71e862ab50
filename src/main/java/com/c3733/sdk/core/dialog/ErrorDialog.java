/*
 * Shows an error message in a modal dialog that cannot be cancelled. The dialog has a scrollable
 * text area and a single confirm button. If no activity is passed, it uses the SDK's activity
 * context. If that is not an Activity either, show only logs the message. The content is built
 * once, on the first show, so calling setMessage after that does not change the text on screen.
 */
package com.c3733.sdk.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.Logger;

/**
 * 错误提示弹窗. 登录前没有活动时使用游戏的活动; 仍没有时只记录日志.
 */
public final class ErrorDialog implements View.OnClickListener {

	private Activity activity;

	private String message;

	private Dialog dialog;

	public ErrorDialog(Activity activity) {
		// A fallback context that is not an Activity leaves activity null. That makes every later
		// show take the log-only path.
		Context context = activity != null ? activity : GameSDK.defaultSDK().getActivityContext();
		this.activity = context instanceof Activity ? (Activity) context : null;
	}

	public final ErrorDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public final void show() {
		// A missing or finishing activity cannot host a new dialog window, so the message goes to
		// the error log instead.
		if (activity == null || activity.isFinishing()) {
			Logger.error("sdk error", message);
			return;
		}
		if (dialog == null) {
			dialog = new AlertDialog.Builder(activity).create();
			// Because the dialog is not cancellable, the back key and taps outside it do not close
			// it; closing it is left to the confirm button.
			dialog.setCancelable(false);
			dialog.show();
			// The message is read here, only when the content is created. With a null message, the
			// text view gets null.
			dialog.setContentView(createContent(activity), new LinearLayout.LayoutParams(
					SdkUtils.scaleToScreen(620), LinearLayout.LayoutParams.WRAP_CONTENT));
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			dialog.show();
		}
	}

	private View createContent(Context context) {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		int pixel = SdkUtils.scaleToScreen(32);
		content.setPadding(pixel, pixel, pixel, pixel);
		content.setBackgroundDrawable(SdkUtils.createRoundedDrawable(0xFFFFFFFF, SdkUtils.scaleToScreen(5)));

		ScrollView scrollView = new ScrollView(context);
		TextView messageView = SdkUtils.createTextView(context, message, Color.BLACK, Gravity.LEFT, false, SdkUtils.scaleToScreen(28));
		scrollView.addView(messageView);
		// The scroll area has a fixed height of 360 units, so a long message scrolls instead of
		// pushing the button off the card.
		content.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SdkUtils.scaleToScreen(360)));

		Button confirmButton = new Button(context);
		confirmButton.setPadding(0, 0, 0, 0);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SdkUtils.scaleToScreen(32));
		confirmButton.setTextColor(0xFFFFFFFF);
		confirmButton.setText("确定");
		confirmButton.setBackgroundDrawable(SdkUtils.createPressDrawable(0xFFFF6905, 0xFFFF4900));
		confirmButton.setOnClickListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SdkUtils.scaleToScreen(80));
		params.topMargin = pixel;
		content.addView(confirmButton, params);
		return content;
	}

	@Override
	public final void onClick(View v) {
		// Any click reaching this listener closes the dialog but keeps it for a later show.
		dialog.dismiss();
	}
}
