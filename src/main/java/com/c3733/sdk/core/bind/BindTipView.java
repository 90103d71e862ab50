/*
 * Lays out a prompt card 620 units wide and centred, with a title, a divider, a wrapped message
 * and two side-by-side buttons. initView builds the layout and initListeners wires both buttons to
 * the single onClick. The card holds no state of its own beyond its views and the listener it
 * forwards to, so every choice the user makes goes straight to that listener.
 */
package com.c3733.sdk.core.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;

/**
 * Card asking the user to link the account to a phone. Confirm hands over to
 * listener.showBindPhone(); Cancel and the Back key both dismiss.
 */
@SuppressLint("ResourceAsColor")
public final class BindTipView extends BaseRelativeLayout {

	/**
	 * Receives the user's choice. The card neither shows nor hides itself.
	 */
	private LoginView listener;

	private TextView titleView;
	private TextView messageView;
	private Button confirmButton;
	private Button cancelButton;

	public BindTipView(LoginView listener, Context context)
	{
		super(context);

		this.listener = listener;
	}

	@Override
	protected void initView(Context context) {
		// The card sets its own layout params as FrameLayout params, centred, so it expects to be
		// added to a FrameLayout parent.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getPixelWith750(620), LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		setLayoutParams(lp);
		setBackgroundDrawable(SdkUtils.createRoundedDrawable(0xFFFFFFFF, getPixelWith750(5)));
		setPadding(0, getPixelWith750(36), 0, getPixelWith750(58));

		titleView = SdkUtils.createTextView(context, "账号关联提示", 0xFF333333, getPixelWith750(36));
		RelativeLayout.LayoutParams rlp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(titleView, rlp);

		View dividerView = new View(context);
		dividerView.setBackgroundColor(0xFFE5E5E5);
		rlp = new LayoutParams(
				LayoutParams.MATCH_PARENT, getPixelWith750(1));
		// Placed by top margin alone, 85 units down, and not laid out relative to the title.
		rlp.topMargin = getPixelWith750(85);
		addView(dividerView, rlp);


		String text = "您当前的账号安全性较低，请尽快将您的账号关联到手机，关联账号后，即可使用手机找回账号和密码。";
		messageView = SdkUtils.createTextView(context, text, Color.BLACK, 3, false, getPixelWith750(30));
		rlp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.BELOW, titleView.getId());
		rlp.topMargin = getPixelWith750(88);
		rlp.leftMargin = getPixelWith750(39);
		rlp.rightMargin = getPixelWith750(39);
		// The message spans the width between 39-unit side margins, and both buttons are placed
		// BELOW it by its id.
		addView(messageView, rlp);

		confirmButton = new Button(context);
		confirmButton.setPadding(0, 0, 0, 0);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setId(confirmButton.hashCode());
		confirmButton.setTextColor(0xFFFFFFFF);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
		confirmButton.setText("现在关联");
		confirmButton.setBackgroundDrawable(SdkUtils.createPressDrawable(0xFFFF6905, 0xFFFF4900));
		rlp = new LayoutParams(getPixelWith750(260), getPixelWith750(90));
		rlp.addRule(RelativeLayout.BELOW, messageView.getId());
		rlp.topMargin = getPixelWith750(63);
		rlp.rightMargin = getPixelWith750(39);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Confirm sits at the right edge and Cancel, below, at the left. Both are 260 by 90 units
		// with matching 39-unit outer margins and the same 63-unit gap under the message.
		addView(confirmButton, rlp);

		cancelButton = new Button(context);
		cancelButton.setPadding(0, 0, 0, 0);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextColor(0xFF333333);
		cancelButton.setText("以后再说");
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
		cancelButton.setBackgroundDrawable(SdkUtils.createSelectorDrawable(0xFFE5E5E5, 0xFFE5E5E5));
		rlp = new LayoutParams(getPixelWith750(260), getPixelWith750(90));
		rlp.addRule(RelativeLayout.BELOW, messageView.getId());
		rlp.topMargin = getPixelWith750(63);
		rlp.leftMargin = getPixelWith750(39);
		addView(cancelButton, rlp);
	}

	@Override
	protected void initData(Context context) {

	}

	@Override
	protected void initListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button goes forward to the binding form. Any other clicked view, which
		// here can only be Cancel, dismisses.
		if (v == confirmButton) {
			listener.showBindPhone();
		} else {
			listener.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumed only for the down event of Back. The up event and every other key return false
		// and fall through.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			listener.dismiss();
			return true;
		}
		return false;
	}

}
