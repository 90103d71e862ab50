/*
 * A horizontal row with a check icon, a prefix sentence and a tappable agreement link, used as an
 * accept-the-terms checkbox. A tap on the row toggles the checked flag and swaps the icon bitmap.
 * A tap on the link opens the agreement URL from ApiResponse in a WebPageView. initView must run
 * before initData, because initData registers a click listener on linkText, which initView
 * creates. The checked state starts true and callers read it through isChecked.
 */
package com.c3733.sdk.core.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.ui.BaseLinearLayout;
import com.c3733.sdk.core.dialog.WebPageView;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint("ResourceAsColor")
public final class AgreementView extends BaseLinearLayout {

	private ImageView checkIcon;
	private TextView prefixText;
	private TextView linkText;

	/**
	 * Starts true to match the cb_checked bitmap that initView loads. setChecked reloads the
	 * bitmap only when the value changes, so this flag and the first bitmap must agree.
	 */
	private boolean checked = true;// 默认选择

	public AgreementView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		// 点击链接打开协议，否则切换勾选状态
		if (v == linkText) {
			Context context = getContext();
			String url = ApiResponse.getAgreementUrl();

			// An empty URL shows a toast and opens nothing, and the checked state stays as it was.
			if (SdkUtils.isEmptyString(url)) {
				ToastUtil.showShortToast("Url不能为空");
				return;
			}

			WebPageView page = new WebPageView(context);
			page.setTitle("用户协议");
			page.setUrl(url);
			page.setPostData(null);
			page.show();

		} else {
			// Taps on the row itself, including on the icon or the prefix text, end up here and
			// flip the state.
			setChecked(!checked);
		}
	}

	@Override
	protected void initData() {
		// The row listens for its own taps, so taps on the non-clickable icon and prefix fall
		// through to the row. linkText gets its own listener, so its taps arrive as linkText and
		// open the agreement instead of toggling.
		setOnClickListener(this);
		linkText.setOnClickListener(this);
	}

	@Override
	protected void initListeners(Context context) {

	}

	@Override
	protected void initView(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		// 勾选框
		checkIcon = new ImageView(context);
		checkIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		checkIcon.setImageBitmap(ResourceUtil.loadBitmap("cb_checked"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scale(30), scale(30));
		addView(checkIcon, params);

		// 前缀文本
		prefixText = new TextView(context);
		prefixText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
		prefixText.setTextColor(0xFF333333);
		prefixText.setText("我已经详细阅读并同意");
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = scale(11);
		addView(prefixText, params);

		// 链接文本
		linkText = new TextView(context);
		linkText.setTextColor(0xFF00A4EF);
		linkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
		linkText.setText("用户协议");
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(linkText, params);
	}

	public final void setPrefixText(String text) {
		prefixText.setText(text);
	}

	public final boolean isChecked() {
		return checked;
	}

	public final void setChecked(boolean checked) {
		// A call with the current value returns early, so no bitmap is reloaded when nothing
		// changes.
		if (this.checked != checked) {
			this.checked = checked;
			checkIcon.setImageBitmap(this.checked ? ResourceUtil.loadBitmap("cb_checked") : ResourceUtil.loadBitmap("cb_normal"));
		}
	}

	public final void hideLink() {
		// GONE also removes the link's space, so the row ends at the prefix text and no longer
		// opens the agreement page.
		linkText.setVisibility(View.GONE);
	}

	public final void setPrefixColor(int color) {
		prefixText.setTextColor(color);
	}

}
