/*
 * Builds a horizontal row with a 30-unit check icon and a text label, and keeps the checked flag
 * in the view itself. A click anywhere on the row flips the flag through setChecked, which reloads
 * the icon bitmap. update reads checkIcon, so initView must have run before initData or
 * setChecked.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ui.BaseLinearLayout;
import com.c3733.sdk.core.util2.ResourceUtil;

/**
 * 勾选框加说明文字，点击整行切换勾选
 */
@SuppressLint("ResourceAsColor")
public final class TipContentView extends BaseLinearLayout {

	private ImageView checkIcon;
	private TextView textView;
	/**
	 * Starts false, so initData shows the unchecked icon.
	 */
	private boolean checked;

	public TipContentView(Context context) {
		super(context);
	}

	@Override
	protected void initView(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		checkIcon = new ImageView(context);
		checkIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(checkIcon, new LinearLayout.LayoutParams(scale(30), scale(30)));

		textView = new TextView(context);
		// The size is in pixels, so the scaled 24 is not multiplied again by the user's font
		// scale.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// An 11-unit gap separates the label from the icon.
		params.leftMargin = scale(11);
		addView(textView, params);
	}

	@Override
	protected void initListeners(Context context) {
		setOnClickListener(this);
	}

	@Override
	protected void initData() {
		update();
	}

	@Override
	public void onClick(View v) {
		setChecked(!checked);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

	/**
	 * 按勾选状态刷新图标
	 */
	public void update() {
		// Loads the bitmap again on every call; no image is cached here.
		checkIcon.setImageBitmap(ResourceUtil.loadBitmap(checked ? "cb_checked" : "cb_normal"));
	}

	public void setChecked(boolean checked) {
		// Setting the same value still reloads the icon.
		this.checked = checked;
		update();
	}

	public boolean isChecked() {
		return checked;
	}
}
