/*
 * Dialog asking the user to confirm hiding the floating icon: a title, an image that cycles
 * through frames every 750 ms, a check option in TipContentView and two equal-width buttons, shown
 * in a FullScreenDialog. Either button dismisses the dialog, and confirm first reports the check
 * state through TipListener.onConfirm. Every dismissal calls onCancel, so after a confirm the
 * listener gets onConfirm and then onCancel. The frame loop is posted on this view and started by
 * the first show.
 */
package com.c3733.sdk.core.floatview.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.dialog.FullScreenDialog;
import com.c3733.sdk.core.theme.ThemeColors;
import com.c3733.sdk.core.theme.ThemeManager;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.core.widget.TipContentView;

@SuppressLint("ResourceAsColor")
public final class FloatTipDialog extends BaseRelativeLayout
		implements DialogInterface.OnDismissListener, Runnable {

	private RelativeLayout rootLayout;
	private TextView titleText;
	private ImageView iconView;
	private TipContentView contentView;
	private Button cancelButton;
	private Button confirmButton;

	/**
	 * Frame names and the running index; index 3 reuses the second name, giving the sequence 1, 2,
	 * 3, 2 before wrapping.
	 */
	private String[] iconNames;
	private int frameIndex;

	private FullScreenDialog panel;

	private TipListener listener;

	public FloatTipDialog(Context context) {
		super(context);
	}

	/**
	 * The dialog and the frame loop are set up only on the first show; later shows reuse the
	 * panel.
	 */
	public void show() {
		if (panel == null) {
			panel = new FullScreenDialog(getContext());
			panel.setOnDismissListener(this);
			postDelayed(this, 750L);
		}
		panel.show(this);
	}

	@Override
	protected void initView(Context context) {
		ThemeColors colors = ThemeManager.getInstance().colors;
		rootLayout = new RelativeLayout(context);
		// Shared spacing; the card is 560 wide because the image is 520 plus 20 margin on each
		// side.
		int padding = getPixelWith750(20);
		rootLayout.setPadding(0, padding, 0, 0);
		rootLayout.setBackgroundDrawable(SdkUtils.createRoundedDrawable(colors.backgroundColor, (float) getPixelWith750(5)));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				getPixelWith750(560),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(rootLayout, params);

		titleText = new TextView(context);
		// Fixed ids let the BELOW rules chain title, image, content and button row down the card.
		titleText.setId(703697);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750((30)));
		titleText.setTextColor(colors.titleColor);
		titleText.setText("翻一翻隐藏/显示小图标");
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.leftMargin = padding;
		rootLayout.addView(titleText, params);

		//图片
		iconView = new ImageView(context);
		iconView.setId(703698);
		iconView.setBackgroundColor(0x88000000);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		params = new RelativeLayout.LayoutParams(getPixelWith750(520), getPixelWith750(200));
		params.addRule(RelativeLayout.BELOW, titleText.getId());
		params.topMargin = padding;
		params.leftMargin = params.rightMargin = padding;

		rootLayout.addView(iconView, params);

		contentView = new TipContentView(context);
		contentView.setId(703699);
		contentView.setText("");
		contentView.setTextColor(colors.contentColor);
		contentView.update();

		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, iconView.getId());
		params.topMargin = padding;
		params.leftMargin = padding;
		rootLayout.addView(contentView, params);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The button row is 80 tall; the horizontal and vertical lines added later use the same
		// BELOW rule and top margin, so they draw over the row's top edge and its centre.
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				getPixelWith750(80));
		params.addRule(RelativeLayout.BELOW, contentView.getId());
		params.topMargin = padding;
		rootLayout.addView(linearLayout, params);

		cancelButton = new Button(context);
		cancelButton.setText("");
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getPixelWith750(28));
		cancelButton.setTextColor(colors.cancelTextColor);
		cancelButton.setBackgroundDrawable(
				SdkUtils.createSelectorDrawable(Color.TRANSPARENT, colors.cancelBackgroundColor));
		// Width 0 with weight 1 splits the row evenly between cancel and confirm.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		lParams.weight = 1;
		linearLayout.addView(cancelButton, lParams);

		confirmButton = new Button(context);
		confirmButton.setText("");
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getPixelWith750(28));
		confirmButton.setTextColor(colors.confirmTextColor);
		confirmButton.setBackgroundDrawable(
				SdkUtils.createSelectorDrawable(Color.TRANSPARENT, colors.confirmBackgroundColor));
		lParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		lParams.weight = 1;
		linearLayout.addView(confirmButton, lParams);

		View hView = new View(context);
		hView.setBackgroundColor(colors.dividerColor);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(1));
		params.addRule(RelativeLayout.BELOW, contentView.getId());
		params.topMargin = padding;
		rootLayout.addView(hView, params);
		View view = new View(context);
		view.setBackgroundColor(colors.dividerColor);
		params = new RelativeLayout.LayoutParams(
				getPixelWith750(1), getPixelWith750(80));
		params.addRule(RelativeLayout.BELOW, contentView.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		params.topMargin = padding;
		rootLayout.addView(view, params);
	}

	public void setListener(TipListener listener) {
		this.listener = listener;
	}

	@Override
	protected void initData(Context context) {
		iconNames = new String[]{"_1", "_2", "_3", "_2"};
		// Starts on frame 0 with the option unchecked; the checked state is what onConfirm later
		// reports.
		iconView.setImageBitmap(ResourceUtil.getBitmap(iconNames[0]));

		contentView.setChecked(false);
	}

	@Override
	protected void initListeners() {
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only confirm calls onConfirm; both buttons then dismiss, which in turn runs onDismiss.
		if (v == confirmButton) {
			if (listener != null) {
				listener.onConfirm(contentView.isChecked());
			}
		}
		panel.dismiss();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (listener != null) {
			listener.onCancel();
		}
	}

	@Override
	public void run() {
		// Example: frameIndex 0 becomes 1 and shows name 1; after 3 it becomes 4, and 4 % 4 = 0
		// wraps to the first frame. It reposts itself, so the loop repeats every 750 ms.
		iconView.setImageBitmap(ResourceUtil.getBitmap(
				iconNames[++frameIndex % iconNames.length]));
		postDelayed(this, 750L);
	}
}
