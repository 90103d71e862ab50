/*
 * Builds the platform-coin payment screen: the account, the amount with its coin equivalent, the
 * current coin balance with a refresh button, and a pay button. updateInfo reads host.payParams,
 * so those must be set before it is called; it fills the labels and fetches the balance.
 * BalanceCallback writes into balance and balanceValue, which are package-visible for that reason,
 * and PayCallback reports the payment result. Each request opens a loading dialog that its
 * callback closes, whatever the outcome.
 */
package com.sdk.core.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.pay.PayLayout;
import com.c3733.sdk.core.util.SdkParam;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.LoadingDialog;

import java.math.BigDecimal;

/**
 * 平台币支付
 */
@Deprecated
@SuppressLint("ResourceAsColor")
public final class PlatformCoinPayView extends PayBaseView {
	private TextView accountLabel;
	private TextView accountValue;
	private TextView amountLabel;
	private TextView amountValue;
	private TextView balanceLabel;
	/**
	 * Written by BalanceCallback with the returned balance text.
	 */
	TextView balanceValue;
	private TextView rateHint;
	private Button refreshButton;
	private Button payButton;
	/**
	 * The last balance string received; it stays null until the first successful balance reply.
	 */
	String balance;


	public PlatformCoinPayView(PayLayout payLayout, Context context) {
		super(payLayout, context);
	}
	
	public final void updateInfo() {
		SdkParam param = CoreApi.getSDKParam();

		setTitle("平台币支付");
		accountValue.setText(CoreApi.getUserInfo().username);
		// Amount and rate pass through Double.toString into BigDecimal, so the product carries no
		// binary rounding noise. For example, amount 0.1 with retryCount 10 gives "0.1元(1.0平台币)".
		amountValue.setText(host.payParams.amount + "元(" + new BigDecimal(Double.toString(host.payParams.amount)).multiply(new BigDecimal(Double.toString(param.retryCount))).doubleValue() + "平台币)");
		balanceLabel.setText("平台币余额");
		// %d requires retryCount to be an integral type, or String.format throws; initView sets
		// the same text at build time.
		rateHint.setText(String.format("1人民币=%d平台币", param.retryCount));

		// Each call starts a new balance request, so the shown balance follows the latest reply.
		requestBalance();
	}
	
	@Override public final void onClick(View v) {
		// The buttons are told apart by identity, matching the listeners set in initListeners;
		// clicks from any other view are ignored.
		if (v == refreshButton) {
			requestBalance();
		} else if (v == payButton) {
			// PayCallback closes this dialog on both success and failure.
			LoadingDialog.show(getContext(), "正在支付...");
			ApiRequests.requestPtbPay(host.payParams, new PayCallback(this));
		}
	}
	
	private void requestBalance() {
		// Opened without a message; BalanceCallback closes it in every outcome.
		LoadingDialog.show(getContext(), null);
		ApiRequests.requestPtb(new BalanceCallback(this));
	}
	

	@Override protected final void initView(Context context) {
		setBackgroundColor(Color.WHITE);
		setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20));

		accountLabel = new TextView(context);
		// The fixed id lets the RelativeLayout rules below anchor to this view. Views that are
		// never used as anchors get no id.
		accountLabel.setId(0x111a);
		accountLabel.setTextColor(0xff767575);
		accountLabel.setTextSize(18);
		accountLabel.setText("充值账号：");

		RelativeLayout.LayoutParams accountLabel_ = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(accountLabel, accountLabel_);

		accountValue = new TextView(context);
		accountValue.setTextSize(18);
		accountValue.setTextColor(0xff767575);
		accountValue.setText("1111");
		accountValue.setSingleLine();
		accountValue.setEllipsize(TextUtils.TruncateAt.END);

		RelativeLayout.LayoutParams accountValue_ = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Puts the account value on the same top row, to the right of its label.
		accountValue_.addRule(RelativeLayout.RIGHT_OF, accountLabel.getId());
		addView(accountValue, accountValue_);

		amountLabel = new TextView(context);
		amountLabel.setId(0x111b);
		amountLabel.setTextColor(0xff767575);
		amountLabel.setTextSize(18);
		amountLabel.setText("充值金额：");

		RelativeLayout.LayoutParams amountLabel_ = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		amountLabel_.addRule(RelativeLayout.BELOW, accountLabel.getId());
		amountLabel_.topMargin = dpToPx(10);
		addView(amountLabel, amountLabel_);

		amountValue = new TextView(context);
		amountValue.setPadding(dpToPx(5), 0, dpToPx(5), 0);
		amountValue.setTextSize(18);
		amountValue.setTextColor(0xffff6905);

		RelativeLayout.LayoutParams amountValue_ = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		amountValue_.addRule(RelativeLayout.RIGHT_OF, amountLabel.getId());
		// Baseline alignment keeps the padded amount text level with its label.
		amountValue_.addRule(RelativeLayout.ALIGN_BASELINE, amountLabel.getId());
		addView(amountValue, amountValue_);

		View line1 = new View(context);
		line1.setBackgroundColor(Color.LTGRAY);

		RelativeLayout.LayoutParams line1_ = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(0.5f));
		// The divider sits under the amount row with a 0.5 dp height.
		line1_.addRule(RelativeLayout.BELOW, amountLabel.getId());
		line1_.topMargin = dpToPx(10);
		addView(line1, line1_);

		RelativeLayout item = new RelativeLayout(context);
		item.setId(0xabc);
		item.setPadding(0, dpToPx(10), 0, dpToPx(10));

		RelativeLayout.LayoutParams item_ = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(70));
		// The balance block also anchors below the amount label, with the same 10 dp top margin as
		// the divider.
		item_.addRule(RelativeLayout.BELOW, amountLabel.getId());
		item_.topMargin = dpToPx(10);
		addView(item, item_);
		
		balanceLabel = new TextView(context);
		balanceLabel.setId(0x111c);
		balanceLabel.setTextSize(18);
		balanceLabel.setTextColor(0xff767575);
		balanceLabel.setText("平台币余额");
		
		RelativeLayout.LayoutParams balanceLabel_ = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		item.addView(balanceLabel, balanceLabel_);
		
		balanceValue = new TextView(context);
		balanceValue.setTextSize(18);
		balanceValue.setTextColor(0xffff6905);
		balanceValue.setText("0");
		
		RelativeLayout.LayoutParams balanceValue_ = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Placed inside item rather than this view, to the right of the balance label with a 10 dp
		// gap.
		balanceValue_.addRule(RelativeLayout.RIGHT_OF, balanceLabel.getId());
		balanceValue_.leftMargin = dpToPx(10);
		item.addView(balanceValue, balanceValue_);
		
		rateHint = new TextView(context);
		rateHint.setTextSize(14);
		rateHint.setTextColor(0xff9a9a9a);
		rateHint.setText(String.format("1人民币=%d平台币", CoreApi.getSDKParam().retryCount));

		RelativeLayout.LayoutParams rateHint_ = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Puts the rate hint at the bottom of the 70 dp balance block.
		rateHint_.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		item.addView(rateHint, rateHint_);

		refreshButton = new Button(context);
		refreshButton.setPadding(0, 0, 0, 0);
		refreshButton.setTextSize(14);
		refreshButton.setTextColor(Color.WHITE);
		refreshButton.setText("刷新");
		refreshButton.setGravity(Gravity.CENTER);
		refreshButton.setBackgroundDrawable(SdkUtils.createRedButtonDrawable());

		RelativeLayout.LayoutParams refresh_ = new RelativeLayout.LayoutParams(
				dpToPx(60), dpToPx(30));
		// Pins the refresh button to the block's right edge, centred vertically.
		refresh_.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		refresh_.addRule(RelativeLayout.CENTER_VERTICAL);
		item.addView(refreshButton, refresh_);

		View line2 = new View(context);
		line2.setBackgroundColor(Color.LTGRAY);

		RelativeLayout.LayoutParams line2_ = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(0.5f));
		// Anchors the second divider to item through its id 0xabc, so it follows the balance
		// block.
		line2_.addRule(RelativeLayout.BELOW, item.getId());
		line2_.topMargin = dpToPx(10);
		addView(line2, line2_);

		payButton = new Button(context);
		payButton.setPadding(0, 0, 0, 0);
		payButton.setTextSize(16);
		payButton.setGravity(Gravity.CENTER);
		payButton.setTextColor(Color.WHITE);
		payButton.setText("立即付款");
		payButton.setBackgroundDrawable(SdkUtils.createRedButtonDrawable());

		RelativeLayout.LayoutParams payButton_ = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(40));
		// The pay button anchors to this view's bottom edge, independent of the rows above, with
		// 10 dp margins on three sides.
		payButton_.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		payButton_.leftMargin = dpToPx(10);
		payButton_.rightMargin = dpToPx(10);
		payButton_.bottomMargin = dpToPx(10);
		addView(payButton, payButton_);
	}

	@Override protected final void initData(Context context) {
		hideMenu();
		setTitle("平台币支付");
	}

	@Override protected final void initListeners() {
		// Both buttons share this view as their listener; onClick tells them apart.
		refreshButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}
}
