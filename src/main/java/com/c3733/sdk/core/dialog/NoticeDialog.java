/*
 * Non-cancelable notice popup with a title, a scrolling body, a close icon and a confirm button,
 * hosted in an AlertDialog created on the first show(). setNotice fills the text and must come
 * first, since show() does nothing without a notice. Showing a notice with a positive code writes
 * that code to the "sdk_config" preferences under "notice_id". Both buttons just dismiss the
 * dialog. Sizes are design units passed through getPixelWith750.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.NoticeInfo;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.utils.PreferenceHelper;

public final class NoticeDialog extends BaseRelativeLayout {
	
	private ImageView closeButton;
	
	private TextView titleView;
	
	private TextView contentView;
	
	private Button confirmButton;
	
	private Dialog dialog;
	
	/**
	 * Set by setNotice; while null, show() returns at once.
	 */
	private NoticeInfo notice;
	
	/**
	 * 构造NoticeDialog
	 * 
	 * @param context 环境
	 */
	public NoticeDialog(Context context) {
		super(context);
	}
	
	public final NoticeDialog setNotice(NoticeInfo notice) {
		// A null notice is ignored and keeps earlier text; an empty name keeps the previous title,
		// while detail is always written.
		if (notice != null) {
			this.notice = notice;
			if (!SdkUtils.isEmptyString(notice.name))
				titleView.setText(notice.name);
			contentView.setText(notice.detail);
		}
		return this;
	}
	
	/**
	 * 显示通知弹窗
	 */
	public final void show() {
		if (notice == null)
			return;
		
		// Only codes above zero are saved; 0 or a negative code leaves the stored value as it was.
		if (notice.code > 0)
			PreferenceHelper.write(getContext(), "sdk_config", "notice_id", notice.code);
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext()).create();
			dialog.setCancelable(false);
			dialog.show();
			// Width is fixed at 540 design units and height wraps the content; set after show() so
			// it replaces the AlertDialog's own layout.
			LayoutParams params = new LayoutParams(getPixelWith750(540), LayoutParams.WRAP_CONTENT);
			dialog.setContentView(this, params);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			dialog.show();
		}
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected final void initView(Context context) {
		int pixel = getPixelWith750(32);
		setPadding(0, 0, 0, pixel);
		Drawable background = SdkUtils.createRoundedDrawable(0xFFFFFFFF, getPixelWith750(5));
		setBackgroundDrawable(background);
		
		closeButton = SdkUtils.createImageView(context, "close");
		pixel = getPixelWith750(17);
		closeButton.setPadding(pixel, pixel, pixel, pixel);
		// A 66-unit square close icon with 17 units of padding per side leaves a 32-unit image
		// area (66 - 2 x 17), pinned to the top right.
		pixel = getPixelWith750(66);
		LayoutParams params = new LayoutParams(pixel, pixel);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(closeButton, params);
		
		titleView = SdkUtils.createTextView(context, "", 0xFF333333, getPixelWith750(32));
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = getPixelWith750(36);
		addView(titleView, params);
		
		View v = new View(context);
		v.setBackgroundColor(0xFFE5E5E5);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
		params.addRule(RelativeLayout.BELOW, titleView.getId());
		params.topMargin = getPixelWith750(36);
		addView(v, params);
		
		ScrollView scrollView = new ScrollView(context);
		// Fixed id so the confirm button can be placed below the scroll view with a BELOW rule.
		scrollView.setId(0x1112);
		scrollView.setVerticalScrollBarEnabled(false);
		pixel = getPixelWith750(33);
		scrollView.setPadding(pixel, getPixelWith750(56), pixel, getPixelWith750(32));
		// The body area is a fixed 212 units high; longer text scrolls inside it.
		params = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(212));
		params.addRule(RelativeLayout.BELOW, titleView.getId());
		addView(scrollView, params);
		
		contentView = SdkUtils.createTextView(context, "", Color.BLACK, Gravity.LEFT, false, getPixelWith750(30));
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		scrollView.addView(contentView, contentParams);
		
		confirmButton = new Button(context);
		confirmButton.setPadding(0, 0, 0, 0);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(32));
		confirmButton.setTextColor(0xFFffffff);
		confirmButton.setText("");
		confirmButton.setBackgroundDrawable(SdkUtils.createPressDrawable(0xFFFF6905, 0xFFFF4900));
		params = new LayoutParams(getPixelWith750(473), getPixelWith750(80));
		params.addRule(RelativeLayout.BELOW, scrollView.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(confirmButton, params);
	}

	@Override
	protected final void initData(Context context) {
		
	}

	@Override
	protected final void initListeners() {
		// Both buttons share this listener, and onClick treats them the same.
		confirmButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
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
		// Any registered click, confirm or close, dismisses the dialog.
		dialog.dismiss();
	}

}
