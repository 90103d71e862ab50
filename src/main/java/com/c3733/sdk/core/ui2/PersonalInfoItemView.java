/*
 * Row view with two modes. setItem shows the content layout on white and fills the icon, title,
 * value and action icon from a PersonalInfoItem. showSpacer hides the content, paints the row grey
 * and clears the item, so action taps are then ignored. initView builds the children once, and
 * initListeners wires only the action icon, whose clicks go through onClick to the
 * ActionIconListener with the item's id.
 */
package com.c3733.sdk.core.ui2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.ResourceUtil;

/**
 * A row of the personal info list: icon, title, value and a trailing action icon, or a grey
 * spacer row (showSpacer). Tapping the action icon tells the ActionIconListener with the item id.
 */
public final class PersonalInfoItemView extends BaseRelativeLayout {

	private RelativeLayout content;
	private ImageView iconView;
	private TextView titleView;
	private TextView valueView;
	private ImageView actionView;

	private ActionIconListener actionIconListener;
	/**
	 * The item last set; it is null before setItem and after showSpacer, and onClick checks it.
	 */
	private PersonalInfoItem item;

	public PersonalInfoItemView(Context context) {
		super(context);
	}

	public final void setActionIconListener(ActionIconListener listener) {
		this.actionIconListener = listener;
	}

	public final void showSpacer() {
		// Cleared so that a reused row, now a spacer, cannot report the id of the row it showed
		// before.
		item = null;
		content.setVisibility(View.GONE);
		setBackgroundColor(0xFFF2F2F2);
	}

	public final void setItem(PersonalInfoItem item) {
		this.item = item;
		content.setVisibility(View.VISIBLE);
		// Restores the white background after an earlier showSpacer on the same view.
		setBackgroundColor(0xFFFFFFFF);

		iconView.setImageBitmap(ResourceUtil.getBitmap(item.icon));
		// Reuses the params from initView and writes the size back, so each item can choose its
		// own icon size. For example, iconWidth 0 and iconHeight 48 give an icon 36 units wide and
		// 48 pixels tall.
		LayoutParams params = (LayoutParams) iconView.getLayoutParams();
		params.width = item.iconWidth != 0 ? item.iconWidth : getPixelWith750(36);
		params.height = item.iconHeight != 0 ? item.iconHeight : getPixelWith750(36);
		iconView.setLayoutParams(params);

		titleView.setText(item.title);
		// A null value shows empty text, so the previous row's value does not stay on screen.
		valueView.setText(item.value == null ? "" : item.value);
		valueView.setTextColor(item.highlight ? 0xFFFF6905 : 0xFF999999);

		if (item.arrowIcon == null) {
			// INVISIBLE rather than GONE keeps the icon's space, so the value, placed left of it,
			// does not shift.
			actionView.setVisibility(View.INVISIBLE);
		} else {
			actionView.setVisibility(View.VISIBLE);
			actionView.setImageBitmap(ResourceUtil.getBitmap(item.arrowIcon));
		}
	}

	@Override
	protected void initView(Context context) {
		setBackgroundColor(0xFFFFFFFF);

		content = new RelativeLayout(context);
		content.setPadding(getPixelWith750(28), 0, getPixelWith750(28), 0);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		iconView = new ImageView(context);
		// Ids taken from hashCode let the title and value refer to these views in their RIGHT_OF
		// and LEFT_OF rules.
		iconView.setId(iconView.hashCode());
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams params = new LayoutParams(getPixelWith750(36), getPixelWith750(36));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		content.addView(iconView, params);

		titleView = SdkUtils.createTextView(context, "", 0xFF333333, getPixelWith750(30));
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = getPixelWith750(20);
		content.addView(titleView, params);

		actionView = new ImageView(context);
		actionView.setId(actionView.hashCode());
		actionView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Padding on three sides widens the tap area; there is none on the right, so the icon
		// stays at the row's edge.
		actionView.setPadding(getPixelWith750(10), getPixelWith750(10), 0, getPixelWith750(10));
		params = new LayoutParams(getPixelWith750(46), getPixelWith750(56));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		content.addView(actionView, params);

		valueView = SdkUtils.createTextView(context, "", 0xFF999999, Gravity.RIGHT | Gravity.CENTER_VERTICAL, false, getPixelWith750(28));
		valueView.setSingleLine();
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The value is right-aligned, on a single line, and just left of the action icon, with a
		// 16-unit gap.
		params.addRule(RelativeLayout.LEFT_OF, actionView.getId());
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = getPixelWith750(16);
		content.addView(valueView, params);

		View line = new View(context);
		line.setBackgroundColor(0xFFE5E5E5);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		content.addView(line, params);
	}

	@Override
	protected void initData(Context context) {
	}

	@Override
	protected void initListeners() {
		actionView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ignores taps while the row is a spacer or when no listener is set.
		if (v == actionView && item != null && actionIconListener != null) {
			actionIconListener.onActionIconClicked(actionView, item.id);
		}
	}
}
