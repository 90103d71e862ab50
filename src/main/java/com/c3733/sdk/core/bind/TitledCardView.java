/*
 * Abstract base card that builds a title row, a logo plus a hidden title, in onPreInit. Children
 * added through the one- and two-argument addView go into a content area below that row, while the
 * base's own rows go in through super.addView. Tapping the logo drives LogoTapListener, which
 * reads and writes tapWindowStart and clickCount. show and hide toggle only the title text, not
 * the card.
 */
package com.c3733.sdk.core.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint("ResourceAsColor")
public abstract class TitledCardView extends BaseRelativeLayout {

	protected LoginView listener;

	private ImageView logoView;
	private TextView titleView;

	private RelativeLayout contentLayout;

	/**
	 * Elapsed-realtime start of the current logo-tap window and the taps counted in it. Both are
	 * package-private for LogoTapListener.
	 */
	long tapWindowStart;
    int clickCount;

	public TitledCardView(LoginView listener, Context context)
	{
		super(context);
		this.listener = listener;
	}

	public final void show()
	{
		titleView.setVisibility(View.VISIBLE);
	}

	public final void setTitle(String title)
	{
		titleView.setText(title);
	}

	// Children added by subclasses go into the content area below the title bar.
	@Override
	public void addView(View child) {
		contentLayout.addView(child);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		contentLayout.addView(child, params);
	}

	public final void hide()
	{
		titleView.setVisibility(View.GONE);
	}

	@Override
	protected void onPreInit(Context context) {
		setPadding(
				getPixelWith750(30),
				getPixelWith750(29),
				getPixelWith750(30),
				getPixelWith750(30)
		);
		setBackgroundDrawable(SdkUtils.createRoundedDrawable(0xE0FFFFFF, getPixelWith750(5)));

		LinearLayout titleLayout = new LinearLayout(context);
		// A fixed id lets the content area be placed BELOW this row.
		titleLayout.setId(0x1111);
		titleLayout.setPadding(0,0,0,0);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER);

		LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(50));
		// super.addView is needed here because the overridden addView would use contentLayout,
		// which is still null at this point.
		super.addView(titleLayout, rlp);

		logoView = new ImageView(context);
		logoView.setImageBitmap(ResourceUtil.loadBitmap("logo"));
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(getPixelWith750(177), getPixelWith750(50));
		titleLayout.addView(logoView, llp);

		logoView.setOnClickListener(new LogoTapListener(this));

		titleView = SdkUtils.createTextView(context, "", Color.BLACK, getPixelWith750(32));
		titleView.setSingleLine();
		// Starts as GONE, so only the logo shows until show() is called.
		titleView.setVisibility(View.GONE);
		titleView.setPadding(getPixelWith750(67), 0, 0, 0);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getPixelWith750(50));
		titleLayout.addView(titleView, llp);

		contentLayout = new RelativeLayout(context);
		rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.BELOW, titleLayout.getId());
		rlp.topMargin = getPixelWith750(38);
		super.addView(contentLayout, rlp);
	}

	protected final void showToastAndShake(String msg) {
		ToastUtil.showShortToast(msg);
		// Shakes this card itself, whereas the other views in this package ask the listener to
		// shake.
		SdkUtils.shakeView(this);
	}
}
