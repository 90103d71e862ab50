/*
 * Placeholder for an empty list, built in initView: a vertical LinearLayout centred in the view
 * holds an icon and a grey message beneath it. setIcon loads the named bitmap through ResourceUtil
 * and makes the icon visible. setMessage only changes the text, so a view that never gets setIcon
 * shows just the message.
 */
package com.c3733.sdk.core.ui2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.ResourceUtil;

/**
 * Placeholder of an empty list: an icon above a message, centred.
 */
public final class EmptyView extends BaseRelativeLayout {

	private ImageView iconView;
	private TextView messageView;

	public EmptyView(Context context) {
		super(context);
	}

	/**
	 * The icon stays GONE until this is called, so a view with only a message reserves no space
	 * for the icon.
	 */
	public final void setIcon(String imageName) {
		iconView.setImageBitmap(ResourceUtil.getBitmap(imageName));
		iconView.setVisibility(View.VISIBLE);
	}

	public final void setMessage(String message) {
		messageView.setText(message);
	}

	@Override
	protected void initView(Context context) {
		// Vertical padding of 60 units, passed through getPixelWith750, keeps the content off the
		// top and bottom edges.
		setPadding(0, getPixelWith750(60), 0, getPixelWith750(60));

		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(container, params);

		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// GONE rather than INVISIBLE, so without an icon the message moves up to the top of the
		// container.
		iconView.setVisibility(View.GONE);
		container.addView(iconView, new LinearLayout.LayoutParams(getPixelWith750(200), getPixelWith750(200)));

		messageView = SdkUtils.createTextView(context, "", 0xFF999999, getPixelWith750(26));
		// Top padding spaces the message 20 units below the icon.
		messageView.setPadding(0, getPixelWith750(20), 0, 0);
		container.addView(messageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void initData(Context context) {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
	}
}
