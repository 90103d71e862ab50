/*
 * A table row for a VIP level list. The level title sits on the left and its recharge amount on
 * the right, split by a vertical line, with top, left and right grid lines. The bottom line starts
 * hidden and is shown with setBottomLineVisible. Callers set the background and text colours per
 * row.
 */
package com.c3733.sdk.core.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util.VipLevel;

@SuppressLint("ResourceAsColor")
public final class VipItemView extends BaseRelativeLayout {

	private RelativeLayout container;
	private TextView leftText, rightText;
	private View centerDivider;
	private View leftDivider, rightDivider;
	private View topLine, bottomLine;

	public VipItemView(Context context) {
		super(context);
	}

	public final void setData(VipLevel vip) {
		// vip must not be null. Its title and recharge fields are shown as given, with no
		// formatting.
		leftText.setText(vip.title);
		rightText.setText(vip.recharge);
	}

	public final void setBottomLineVisible(boolean visible) {
		// Stacked rows each draw their own top line, so also drawing bottom lines would double the
		// line where two rows meet. Turning it on fits only the last row.
		bottomLine.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public final void setTextColors(int color) {
		leftText.setTextColor(color);
		rightText.setTextColor(color);
	}

	@Override
	public void setBackgroundColor(int color) {
		// This colours the inner container, which fills the row, rather than the row view itself,
		// so the colour sits beneath the grid lines drawn inside it.
		container.setBackgroundColor(color);
	}

	@Override
	protected void initView(Context context) {
		// AbsListView.LayoutParams let the row be returned from a list adapter and stretch to the
		// list's full width.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		// 容器
		container = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(container, params);

		// 中分割线
		centerDivider = new View(context);
		// The id lets leftText and rightText anchor to this divider with LEFT_OF and RIGHT_OF.
		centerDivider.setId(centerDivider.hashCode());
		centerDivider.setBackgroundColor(0xFFD6D6D6);
		// Only CENTER_HORIZONTAL is set, so the divider sits at the top. Its height of 70 matches
		// the text cells, so the line spans the whole row.
		params = new RelativeLayout.LayoutParams(getPixelWith750(1), getPixelWith750(70));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container.addView(centerDivider, params);

		// 左右标签
		leftText = SdkUtils.createTextView(context, "VIP1", 0xFF767575, getPixelWith750(30));
		// MATCH_PARENT combined with LEFT_OF makes this cell run from the container's left edge up
		// to the divider. The right cell mirrors this on the other side.
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(70));
		params.addRule(RelativeLayout.LEFT_OF, centerDivider.getId());
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		container.addView(leftText, params);
		rightText = SdkUtils.createTextView(context, "VIP1", 0xFF767575, getPixelWith750(30));
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(70));
		params.addRule(RelativeLayout.RIGHT_OF, centerDivider.getId());
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		container.addView(rightText, params);

		// 上分割线
		topLine = new View(context);
		topLine.setBackgroundColor(0xFFD6D6D6);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
		container.addView(topLine, params);

		// 左分割线
		leftDivider = new View(context);
		leftDivider.setBackgroundColor(0xFFD6D6D6);
		params = new RelativeLayout.LayoutParams(getPixelWith750(1), getPixelWith750(70));
		// With no rules it sits at the top-left, 70 high like the cells, and forms the row's left
		// border.
		container.addView(leftDivider, params);

		// 下分割线
		bottomLine = new View(context);
		bottomLine.setVisibility(View.INVISIBLE);
		bottomLine.setBackgroundColor(0xFFD6D6D6);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		container.addView(bottomLine, params);

		// 右分割线
		rightDivider = new View(context);
		rightDivider.setBackgroundColor(0xFFD6D6D6);
		params = new RelativeLayout.LayoutParams(getPixelWith750(1), getPixelWith750(70));
		// ALIGN_PARENT_RIGHT places this 1-wide, 70-high line at the far right edge, where it
		// forms the row's right border.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		container.addView(rightDivider, params);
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
