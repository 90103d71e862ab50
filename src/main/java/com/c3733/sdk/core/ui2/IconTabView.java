/*
 * A tab cell showing an icon above a label, centred in the cell, plus a small red dot badge
 * hanging off the top-right corner of that stack. setItem loads a TabItem's title, view id, normal
 * icon and optional icon size. setSelected then swaps between the item's normal and selected icons
 * and between grey and orange label colours. The badge stays hidden until setBadgeVisible(true).
 */
package com.c3733.sdk.core.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util.TabItem;
import com.c3733.sdk.core.util2.ResourceUtil;

@SuppressLint("ResourceAsColor")
public final class IconTabView extends BaseRelativeLayout {

	private ImageView icon;
	private TextView label;
	private View badge;
	private LinearLayout container;

	private TabItem item;

	public IconTabView(Context context) {
		super(context);
	}

	/**
	 * A null item is ignored, and the previous item, id and images stay. The view id comes from
	 * item.id.
	 */
	public final void setItem(TabItem item) {
		if (item != null) {
			this.item = item;
			setId(item.id);
			// The normal icon is shown even if the tab was selected before, until setSelected is
			// called again.
			icon.setImageBitmap(ResourceUtil.getBitmap(item.normalIcon));
			label.setText(item.title);
			// 更新图标宽高，为 0 时不更新
			if (item.iconWidth != 0) {
				icon.getLayoutParams().width = item.iconWidth;
			}
			// A zero size keeps whatever width, height and label padding an earlier item set. A
			// non-zero height shrinks the label's top padding by as much as the icon grows past
			// 36, so icon plus gap stays at 44. For example, height 40 gives padding 8 - 4 = 4,
			// and height 50 gives -6, which pulls the label up.
			if (item.iconHeight != 0) {
				icon.getLayoutParams().height = item.iconHeight;
				// 动态调整标签
				label.setPadding(0, getPixelWith750(8) - (item.iconHeight - getPixelWith750(36)), 0, 0);
			}
		}
	}

	public final void setBadgeVisible(boolean visible) {
		badge.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void initView(Context context) {
		// 容器
		container = new LinearLayout(context);
		// The container needs an id because the badge's ALIGN_RIGHT and ALIGN_TOP rules refer to
		// it.
		container.setId(container.hashCode());
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(container, params);

		// 图标
		icon = new ImageView(context);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(getPixelWith750(36), getPixelWith750(36));
		container.addView(icon, iconParams);

		// 标签
		label = SdkUtils.createTextView(context, "", 0xff666666, getPixelWith750(20));
		label.setPadding(0, getPixelWith750(8), 0, 0);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		container.addView(label, labelParams);

		// 角标：图形效果
		badge = new View(context);
		// INVISIBLE is used rather than GONE, matching setBadgeVisible, so showing or hiding the
		// badge never changes layout.
		badge.setVisibility(View.INVISIBLE);
		badge.setBackgroundDrawable(SdkUtils.createRoundedDrawable(0xffff0000, getPixelWith750(10)));
		params = new LayoutParams(getPixelWith750(17), getPixelWith750(17));
		params.addRule(RelativeLayout.ALIGN_RIGHT, container.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, container.getId());
		// The negative margin moves the badge's right edge 20 past the stack's right edge. Since
		// the badge is 17 wide, it starts 3 outside the stack.
		params.rightMargin = -getPixelWith750(20);
		addView(badge, params);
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

	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			label.setTextColor(0xFFFF6905);
		} else {
			label.setTextColor(0xFF666666);
		}
		// Before setItem there are no bitmaps to swap, so only the label colour changes. Selected
		// shows item.selectedIcon and unselected shows item.normalIcon.
		if (item != null) {
			icon.setImageBitmap(ResourceUtil.getBitmap(selected ? item.selectedIcon : item.normalIcon));
		}
		// super.setSelected still records the state and passes it on to the child views.
		super.setSelected(selected);
	}

}
