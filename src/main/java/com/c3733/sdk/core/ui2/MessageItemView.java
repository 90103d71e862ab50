/*
 * List row for a NewsItem, given a fixed 120-unit height through AbsListView params, so it is
 * sized for a list adapter. setMessage fills the title and date and always hides the red badge, so
 * setNew has to be called after it to show the badge. The badge sits left of the title, the date
 * below the title, the arrow at the right and a divider along the bottom.
 */
package com.c3733.sdk.core.ui2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.NewsItem;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.DateUtil;

/**
 * One message row: title, date (newstime is in seconds), a red dot while the message is new,
 * and an arrow.
 */
public final class MessageItemView extends BaseRelativeLayout {

	private TextView titleView;
	private TextView timeView;
	private View newBadge;

	public MessageItemView(Context context) {
		super(context);
	}

	public final void setMessage(NewsItem item) {
		titleView.setText(item.title);
		// newsTime is in seconds and is multiplied by 1000 into milliseconds for DateUtil; 0 means
		// no date, and the text is left empty.
		timeView.setText(item.newsTime == 0 ? "" : DateUtil.format(item.newsTime * 1000, "yyyy-MM-dd"));
		// Reset here, so a reused row never keeps the badge of the message it showed before.
		newBadge.setVisibility(View.GONE);
	}

	public final void setNew(boolean isNew) {
		newBadge.setVisibility(isNew ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void initView(Context context) {
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getPixelWith750(120)));
		setPadding(getPixelWith750(28), 0, getPixelWith750(28), 0);

		ImageView arrow = SdkUtils.createImageView(context, "arrow_right_dg");
		LayoutParams params = new LayoutParams(getPixelWith750(15), getPixelWith750(26));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(arrow, params);

		newBadge = new View(context);
		// hashCode supplies the id that the title's RIGHT_OF rule refers to.
		newBadge.setId(newBadge.hashCode());
		newBadge.setVisibility(View.GONE);
		newBadge.setBackgroundDrawable(SdkUtils.createRoundedDrawable(0xFFFF0000, getPixelWith750(8)));
		params = new LayoutParams(getPixelWith750(16), getPixelWith750(16));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(newBadge, params);

		titleView = SdkUtils.createTextView(context, "", 0xFF333333, Gravity.LEFT | Gravity.CENTER_VERTICAL, false, getPixelWith750(28));
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, newBadge.getId());
		params.leftMargin = getPixelWith750(12);
		// The right margin keeps the title clear of the arrow, and setSingleLine with an end
		// ellipsis cuts off long titles.
		params.rightMargin = getPixelWith750(40);
		params.topMargin = getPixelWith750(22);
		addView(titleView, params);

		timeView = SdkUtils.createTextView(context, "", 0xFF999999, Gravity.LEFT, false, getPixelWith750(22));
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Aligned with the title's left edge, so the date moves with the title.
		params.addRule(RelativeLayout.BELOW, titleView.getId());
		params.addRule(RelativeLayout.ALIGN_LEFT, titleView.getId());
		params.topMargin = getPixelWith750(10);
		addView(timeView, params);

		View line = new View(context);
		line.setBackgroundColor(0xFFE5E5E5);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(line, params);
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
