/*
 * Builds the phone-binding card: a phone field, an SMS-code field with a send-code link, and
 * confirm and cancel buttons, all sized through getPixelWith750. Tapping the link checks the
 * phone, starts a 60-second countdown in the shared CountdownManager and requests a code;
 * SendCodeCallback handles that reply. Confirm checks both fields and sends the bind request,
 * whose reply goes to BindCallback. The view hands its CountdownCallback to the manager while
 * attached and clears it on detach. The callbacks reach back through the package-private listener
 * and sendCodeView fields.
 */
package com.c3733.sdk.core.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.countdown.CountdownListener;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint("ResourceAsColor")
public final class BindPhoneView extends BaseRelativeLayout {

	/**
	 * Host that shakes and dismisses this card. It is package-private because BindCallback and
	 * SendCodeCallback call shake and dismiss on it.
	 */
	LoginView listener;
	/**
	 * Created once in the constructor and handed to the countdown manager on each attach.
	 */
	private CountdownListener countdownListener;

	private TextView titleView;
	private TextView descView;
	private Button confirmButton;
	private Button cancelButton;
	private EditText phoneInput;
	private EditText codeInput;
	/**
	 * Package-private so that CountdownTask and SendCodeCallback can recolour, relabel and
	 * re-enable it.
	 */
	TextView sendCodeView;


	public BindPhoneView(LoginView listener, Context context) {
		super(context);
		countdownListener = new CountdownCallback(this);
		this.listener = listener;
	}

	@Override
	protected void initView(Context context) {
		setBackgroundDrawable(SdkUtils.createRoundedDrawable(0xFFFFFFFF, getPixelWith750(5)));
		setPadding(0, getPixelWith750(32), 0, getPixelWith750(42));

		titleView = SdkUtils.createTextView(context, "绑定手机", 0xFF333333, getPixelWith750(36));
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(titleView, rlp);

		descView = SdkUtils.createTextView(context, "绑定手机号，保障账户安全，同时可快速找回密码", 0xFFFF6905, getPixelWith750(24));
		descView.setBackgroundColor(0xAAF5F5F5);
		rlp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, getPixelWith750(60));
		rlp.addRule(RelativeLayout.BELOW, titleView.getId());
		rlp.topMargin = getPixelWith750(38);
		addView(descView, rlp);

		// Holds both fields stacked. Its id comes from its hash code so that the two buttons can
		// be placed BELOW it.
		RelativeLayout inputBox = new RelativeLayout(context);
		inputBox.setId(inputBox.hashCode());
		inputBox.setBackgroundDrawable(SdkUtils.createBorderedDrawable(0xFFFFFFFF, getPixelWith750(10), getPixelWith750(1), 0xFFD6D6D6));
		rlp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.BELOW, descView.getId());
		rlp.topMargin = getPixelWith750(30);
		rlp.leftMargin = getPixelWith750(30);
		rlp.rightMargin = getPixelWith750(30);
		addView(inputBox, rlp);

		phoneInput = new EditText(context);
		phoneInput.setPadding(getPixelWith750(22), 0, getPixelWith750(22), 0);
		// Caps input at 11 characters. The click handlers reject anything shorter, so only exactly
		// 11 characters pass.
		phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		phoneInput.setBackgroundColor(0x00000000);
		phoneInput.setHintTextColor(0xFF888888);
		phoneInput.setHint("请输入手机号码");
		phoneInput.setTextColor(0xFF333333);
		phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
		phoneInput.setGravity(Gravity.CENTER_VERTICAL);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setCompoundDrawablePadding(getPixelWith750(21));
		Drawable mobileDrawable = ResourceUtil.loadDrawable("phone");
		mobileDrawable.setBounds(0, 0, getPixelWith750(18), getPixelWith750(30));
		phoneInput.setCompoundDrawables(mobileDrawable, null, null, null);
		rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(90));
		inputBox.addView(phoneInput, rlp);


		View dividerView = new View(context);
		dividerView.setBackgroundColor(0xFFE5E5E5);
		// With a top margin equal to the phone field's 90-unit height, the 1-unit divider lies on
		// the seam between the two rows. The code field and the link use the same 90-unit offset
		// to form the second row.
		rlp = new LayoutParams(
				LayoutParams.MATCH_PARENT, getPixelWith750(1));
		rlp.topMargin = getPixelWith750(90);
		inputBox.addView(dividerView, rlp);

		codeInput = new EditText(context);
		codeInput.setPadding(getPixelWith750(17), 0, getPixelWith750(22), 0);
		// Codes up to 8 characters. Confirm checks only that the field is not empty.
		codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		codeInput.setBackgroundColor(0x00000000);
		codeInput.setHintTextColor(0xFF888888);
		codeInput.setHint("短信验证码");
		codeInput.setTextColor(0xFF333333);
		codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
		codeInput.setGravity(Gravity.CENTER_VERTICAL);
		codeInput.setCompoundDrawablePadding(getPixelWith750(18));
		Drawable codeDrawable = ResourceUtil.loadDrawable("shield");
		codeDrawable.setBounds(0, 0, getPixelWith750(27), getPixelWith750(30));
		codeInput.setCompoundDrawables(codeDrawable, null, null, null);
		rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(90));
		rlp.topMargin = getPixelWith750(90);
		inputBox.addView(codeInput, rlp);

		sendCodeView = new TextView(context);
		sendCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
		// The countdown may still be running from an earlier instance of this view. In that case
		// the link starts grey, and unclickable from onAttachedToWindow, until the next tick.
		sendCodeView.setTextColor(CountdownManager.getInstance().isCounting() ? 0xFF888888 : 0xFFFF6905);
		sendCodeView.setText("获取验证码");
		sendCodeView.setPadding(getPixelWith750(20), 0, getPixelWith750(20), 0);
		sendCodeView.setGravity(Gravity.CENTER);
		rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getPixelWith750(90));
		// The link shares the code field's row and overlaps its right end rather than taking a
		// column of its own.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.topMargin = getPixelWith750(90);
		inputBox.addView(sendCodeView, rlp);

		confirmButton = new Button(context);
		confirmButton.setPadding(0, 0, 0, 0);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setId(confirmButton.hashCode());
		confirmButton.setTextColor(0xFFFFFFFF);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
		confirmButton.setText("确定");
		confirmButton.setBackgroundDrawable(SdkUtils.createPressDrawable(0xFFFF6905, 0xFFFF4900));
		rlp = new LayoutParams(getPixelWith750(260), getPixelWith750(90));
		rlp.addRule(RelativeLayout.BELOW, inputBox.getId());
		rlp.topMargin = getPixelWith750(45);
		rlp.rightMargin = getPixelWith750(30);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(confirmButton, rlp);

		cancelButton = new Button(context);
		cancelButton.setPadding(0, 0, 0, 0);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextColor(0xFF333333);
		cancelButton.setText("取消");
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
		cancelButton.setBackgroundDrawable(SdkUtils.createSelectorDrawable(0xFFE5E5E5, 0xFFE5E5E5));
		rlp = new LayoutParams(getPixelWith750(260), getPixelWith750(90));
		rlp.addRule(RelativeLayout.BELOW, inputBox.getId());
		rlp.topMargin = getPixelWith750(45);
		rlp.leftMargin = getPixelWith750(30);
		addView(cancelButton, rlp);
	}

	@Override
	protected void initData(Context context) {

	}

	@Override
	protected void initListeners() {
		sendCodeView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		CountdownManager.getInstance().setListener(countdownListener);
		// Hands this view's callback to the shared manager so its ticks drive this card's link;
		// onDetachedFromWindow sets it back to null.
		sendCodeView.setClickable(!CountdownManager.getInstance().isCounting());
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		// Any view other than the link and Cancel is treated as Confirm, since initListeners gives
		// this listener to just these three views.
		if (v == sendCodeView) {
			String phone = textOf(phoneInput);
			// Example: a 7-digit entry fails the length test and only toasts. Empty or null text
			// fails the first test.
			if (SdkUtils.isEmptyString(phone) || phone.length() < 11) {
				listener.shake();
				ToastUtil.showShortToast("请输入手机号");
			} else {
				// The link is disabled and the countdown started before the request goes out, so
				// repeated taps cannot send a second code. SendCodeCallback undoes both if the
				// request fails.
				sendCodeView.setTextColor(0xFF767575);
				sendCodeView.setEnabled(false);

				CountdownManager.getInstance().start(60);
				LoadingDialog.show();
				ApiRequests.sendVerifyCode(phone, "5", new SendCodeCallback(this));
			}
		} else if (v == cancelButton) {
			listener.dismiss();
		} else {
			String phone = textOf(phoneInput);
			if (SdkUtils.isEmptyString(phone) || phone.length() < 11) {
				listener.shake();
				ToastUtil.showShortToast("请输入手机号");
			} else {
				String verifyCode = textOf(codeInput);
				if (SdkUtils.isEmptyString(verifyCode)) {
					listener.shake();
					ToastUtil.showShortToast("请输入验证码");
				} else {
					LoadingDialog.show();
					// The phone is passed to the callback as well, so the profile stores the
					// number that was actually sent even if the field is edited meanwhile.
					ApiRequests.bindPhone(phone, verifyCode, new BindCallback(this, phone));
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing the listener stops ticks from posting to this view after it leaves the window.
		// The countdown itself is not cancelled here.
		CountdownManager.getInstance().setListener(null);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key-down and closes the card the same way Cancel does; other keys
		// return false so they fall through.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			listener.dismiss();
			return true;
		} else {
			return false;
		}
	}
}
