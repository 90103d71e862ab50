/*
 * A gift-code card row with a titled gift icon, a description, a remaining-percentage bar with a
 * claimed count, and an action button on the right. setCoupon switches the card between two modes
 * depending on whether coupon.cardPass is empty. With no code, the button claims one through the
 * CardAdapter's loadCardPass. With a code, the button copies it to the clipboard. onClick acts on
 * the coupon that setCoupon stored. setCoupon needs the views from initView and the two button
 * backgrounds from initData to exist first.
 */
package com.c3733.sdk.core.ui2;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.CardAdapter;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.CardInfo;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint("ResourceAsColor")
public final class CouponCard extends BaseRelativeLayout {

	private RelativeLayout container;
	private TextView titleText, descText;
	private TextView remainText, claimedText;
	private ProgressBar progressBar;
	private TextView actionButton;
	private Drawable enabledBackground;
	private Drawable disabledBackground;

	private CardAdapter listener;
	private CardInfo coupon;

	public CouponCard(Context context, CardAdapter listener) {
		super(context);
		this.listener = listener;
	}

	public final void setCoupon(CardInfo coupon) {
		// A null coupon leaves both the card and the stored coupon unchanged, and onClick keeps
		// acting on the earlier one.
		if (coupon != null) {
			this.coupon = coupon;

			titleText.setText(coupon.title);
			// remain is shown as a percentage and also passed straight to the progress bar. For
			// example, remain 35 gives the text 剩余:35% and progress 35.
			remainText.setText("剩余:" + coupon.remain + "%");
			progressBar.setProgress(coupon.remain);

			if (SdkUtils.isEmptyString(coupon.cardPass)) {
				// remain of 0 or below disables the button and gives it the bordered grey
				// background. With remain 0 the button reads 已领完 and a disabled button delivers no
				// taps.
				if (coupon.remain <= 0) {// 已经领完
					actionButton.setBackgroundDrawable(disabledBackground);
					actionButton.setTextColor(android.graphics.Color.GRAY);
					actionButton.setEnabled(false);
					actionButton.setText("已领完");
				} else {// 立即领取
					// Pressed gives white text over the orange pressed drawable, and any other
					// state gives orange text. Order matters because the first matching state set
					// wins and the empty set matches everything.
					actionButton.setTextColor(new ColorStateList(
							new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
							new int[]{0xFFFFFFFF, 0xFFFF6905}));
					actionButton.setBackgroundDrawable(enabledBackground);
					actionButton.setEnabled(true);
					actionButton.setText("领取");
				}

				descText.setText(coupon.cardBody);// 描述
				claimedText.setText("已有" + coupon.claimed + "人领取");
				// claimedText and the progress bar share the top of bottomContainer, so this
				// padding pushes the count below the bar. The code branch sets the padding back to
				// zero because the bar is hidden there.
				claimedText.setPadding(0, getPixelWith750(40), 0, 0);

				progressBar.setVisibility(View.VISIBLE);
				remainText.setVisibility(View.VISIBLE);
			} else {
				actionButton.setTextColor(new ColorStateList(
						new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
						new int[]{0xFFFFFFFF, 0xFFFF6905}));
				actionButton.setBackgroundDrawable(enabledBackground);
				actionButton.setEnabled(true);
				actionButton.setText("复制");

				// The code is wrapped in a font tag so that Html.fromHtml draws it in the orange
				// accent, while the 礼包码： label keeps descText's grey.
				String html = "礼包码：<font color=#ff6905>" + coupon.cardPass + "</font>";
				descText.setText(Html.fromHtml(html));
				// In code mode the card body moves to the lower line, where the claimed count
				// would otherwise be.
				claimedText.setText(coupon.cardBody);
				claimedText.setPadding(0, 0, 0, 0);

				progressBar.setVisibility(View.GONE);
				remainText.setVisibility(View.GONE);
			}

			// The listener is set in both modes. onClick decides what to do from the stored coupon
			// at tap time.
			actionButton.setOnClickListener(this);
		}
	}

	@Override
	protected void initView(Context context) {
		// 容器
		container = new RelativeLayout(context);
		container.setPadding(getPixelWith750(30), getPixelWith750(30), getPixelWith750(30), getPixelWith750(30));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(container, params);

		// 操作按钮
		actionButton = SdkUtils.createTextView(context, "领取", 0xFFE8ECF3, getPixelWith750(28));
		actionButton.setTextColor(0xFFFF6905);
		// The button is a fixed 100 by 50 pinned to the right and centred vertically. The 144
		// right margins on the text views below keep them clear of this column.
		params = new RelativeLayout.LayoutParams(getPixelWith750(100), getPixelWith750(50));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		container.addView(actionButton, params);

		// 标题
		titleText = SdkUtils.createTextView(context, "新手礼包", 0xFF000000, 16, true, getPixelWith750(34));
		titleText.setSingleLine();
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setCompoundDrawablePadding(getPixelWith750(18));// 图标间距
		// setCompoundDrawables draws using the bounds already set on the drawable, so explicit 46
		// by 46 bounds are given before it is attached.
		Drawable drawable = ResourceUtil.loadDrawable("ic_gift");
		drawable.setBounds(0, 0, getPixelWith750(46), getPixelWith750(46));
		titleText.setCompoundDrawables(drawable, null, null, null);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.rightMargin = getPixelWith750(144);
		container.addView(titleText, params);

		// 描述
		descText = SdkUtils.createTextView(context, "tvDescribe", 0xFF767575, 3, false, getPixelWith750(24));
		descText.setMaxLines(2);
		descText.setEllipsize(TextUtils.TruncateAt.END);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, titleText.getId());
		params.topMargin = getPixelWith750(30);
		params.rightMargin = getPixelWith750(144);
		container.addView(descText, params);

		// 底部信息
		RelativeLayout bottomContainer = new RelativeLayout(context);
		bottomContainer.setId(bottomContainer.hashCode());
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.rightMargin = getPixelWith750(144);
		params.topMargin = getPixelWith750(20);
		params.addRule(RelativeLayout.BELOW, descText.getId());
		container.addView(bottomContainer, params);

		// 剩余%
		remainText = SdkUtils.createTextView(context, "剩余:100%", 0xFFFF6905, getPixelWith750(24));
		remainText.setIncludeFontPadding(false);// 贴个底部
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bottomContainer.addView(remainText, params);

		// 进度条
		progressBar = SdkUtils.createProgressBar(context, 0xFFE5E5E5, 0xFFFF6905, getPixelWith750(4));
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(8));
		// The bar fills the width to the left of the percentage label, with a 20 gap before the
		// label.
		params.addRule(RelativeLayout.LEFT_OF, remainText.getId());
		params.topMargin = getPixelWith750(9);
		params.rightMargin = getPixelWith750(20);
		bottomContainer.addView(progressBar, params);

		// 已领取人数
		claimedText = new TextView(context);
		claimedText.setId(claimedText.hashCode());
		claimedText.setText("已有1245人领取");
		claimedText.setTextColor(0xFF9A9A9A);
		claimedText.setTextSize(10F);
		claimedText.setGravity(Gravity.LEFT);
		claimedText.setSingleLine();
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// claimedText has no placement rules, so it sits at the top-left of bottomContainer under
		// the bar and label. setCoupon's top padding is what moves its text below them.
		bottomContainer.addView(claimedText, params);

		// 分割线
		View divider = new View(context);
		divider.setBackgroundColor(0xFFE5E5E5);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The divider is added to the card itself rather than to the padded container, so it spans
		// the full width along the bottom edge.
		addView(divider, params);
	}

	@Override
	protected void initData(Context context) {
		// Both backgrounds are built once here, and setCoupon swaps one onto the button according
		// to mode.
		enabledBackground = SdkUtils.createPressDrawable(0xFFFF6905, 0xFFFF6905, getPixelWith750(5));
		disabledBackground = SdkUtils.createBorderedDrawable(0xFFFFFFFF, getPixelWith750(5), getPixelWith750(2), 0xFFBFBFBF);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onClick(View v) {
		// Taps do nothing until setCoupon has stored a coupon, and they also do nothing when no
		// CardAdapter was given.
		if ((v == actionButton) && (coupon != null) && (listener != null)) {
			// This is the same empty-code test that setCoupon uses, so the action matches the
			// label the button shows.
			if (SdkUtils.isEmptyString(coupon.cardPass)) {// 立即领取
				listener.loadCardPass(coupon);
			} else {
				// 复制礼包码到剪贴板
				String cardPass = coupon.cardPass;
				((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE))
						.setPrimaryClip(ClipData.newPlainText("simple text", cardPass));
				ToastUtil.showShortToast("礼包码已复制");
			}
		}
	}

}
