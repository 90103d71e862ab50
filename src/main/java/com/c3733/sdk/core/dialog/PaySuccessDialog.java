/*
 * Non-cancelable payment-success popup, a fixed 550 x 300 design units, built in an AlertDialog on
 * the first show(). Its single confirm text button reports the stored order id through
 * CoreApi.paySuccess. It then closes the dialog and clears the querying flag on the PayLayout
 * given to the constructor. setOrderId should be called before the click, or an empty id is
 * reported.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.pay.PayLayout;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;

/**
 * 支付成功弹窗
 * 
 */
@SuppressLint("ResourceAsColor")
public final class PaySuccessDialog extends BaseRelativeLayout {
	
	private TextView titleView;
	
	private TextView confirmButton;

	private Dialog dialog;

	private PayLayout payOrder;

	/**
	 * Defaults to the empty string, which is what paySuccess receives if setOrderId is never
	 * called.
	 */
	private String orderId = "";
	
	/**
	 * 构造PaySuccessDialog
	 * 
	 * @param context 环境
	 */
	public PaySuccessDialog(Context context, PayLayout payOrder) {
		super(context);
		this.payOrder = payOrder;
	}
	
	/**
	 * 显示支付成功表示
	 */
	public final void show() {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext()).create();
			dialog.setCancelable(false);
			dialog.show();
			// Content is set after show() so it replaces the AlertDialog's own layout.
			LayoutParams params = new LayoutParams(getPixelWith750(550), getPixelWith750(300));
			dialog.setContentView(this, params);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			dialog.show();
		}
	}
	
	@Override
	protected final void initView(Context context) {
		int pixel = getPixelWith750(86);
		setPadding(0, pixel, 0, 0);
		Drawable background = SdkUtils.createRoundedDrawable(0xFFFFFFFF, getPixelWith750(5));
		setBackgroundDrawable(background);
		
		titleView = SdkUtils.createTextView(context, "", 0xFF000000, getPixelWith750(36));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(titleView, params);

		View v = new View(context);
		v.setBackgroundColor(0xFFE5E5E5);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The divider sits 90 units above the bottom, right on top of the 89-unit confirm button,
		// and adds its own 1-unit height (89 + 1 = 90).
		params.bottomMargin = getPixelWith750(90);
		addView(v, params);
		
		confirmButton = SdkUtils.createTextView(context, "", 0xFFFF6905, getPixelWith750(30));
		confirmButton.setPadding(0, 0, 0, 0);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(89));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(confirmButton, params);
	}

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	protected final void initData(Context context) {
		
	}

	@Override
	protected final void initListeners() {
		confirmButton.setOnClickListener(this);
	}

	/**
	 * The context must be an Activity; it is cast here to set a fullscreen theme.
	 */
	@Override
	protected final void onPreInit(Context context) {
		((Activity)context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public final void onClick(View v) {
		// Success is reported first; then the dialog closes and the PayLayout leaves its querying
		// state.
		CoreApi.paySuccess(orderId);
		dialog.dismiss();
		payOrder.setQuerying(false);
	}

}
