/*
 * Runs one payment in a full-screen dialog. startPay places the order, and PayOrderCallback calls
 * onOrderPlaced, which pushes the recharge page onto the ViewStack, shows the dialog and submits
 * the order. Pages and channels push further pages through showView. Once money may have moved,
 * they set queryPending, so leaving the first page queries the order instead of cancelling it. The
 * querying flag gates every entry point: setQuerying(false) tears down the stack and the dialog,
 * and every later push, back press or query then does nothing.
 */
package com.c3733.sdk.core.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.dialog.FullScreenDialog;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.ui.ViewStack;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.params.PayParams;
import com.sdk.core.pay.view.PayHelpView;
import com.sdk.core.pay.view.RechargeWebView;
import com.sdk.core.pay.view.RecordTabsView;

/**
 * 支付界面宿主: 下单(pay.php)后打开充值页面, 各支付页面在视图栈中切换.
 * 游戏的支付监听器对每个订单只收到一次结果, 之后界面关闭.
 */
public final class PayLayout extends BaseRelativeLayout implements DialogInterface.OnKeyListener {

	public PayParams payParams;

	private FullScreenDialog dialog;

	private RelativeLayout container;

	private ViewStack viewStack;

	/** 界面打开且游戏尚未收到结果 */
	private boolean querying;

	/** 订单已交给支付渠道或支付窗口, 离开时需查询订单 */
	private boolean queryPending;

	public PayLayout(Activity activity, PayParams params) {
		super(activity);
		payParams = params;
	}

	/**
	 * 下单, 成功后打开充值页面并提交订单
	 */
	public void startPay() {
		// Set before the request so that showView accepts the recharge page when the callback
		// arrives; PayOrderCallback.onFailure clears it again.
		querying = true;
		LoadingDialog.show(getContext(), null);
		ApiRequests.requestPay(payParams, new PayOrderCallback(this));
	}

	/** 下单成功: data a 为订单号, b 为支付凭证 */
	void onOrderPlaced(String orderId, String payToken) {
		payParams.order_id = orderId;
		// An empty token keeps whatever pay_token the params already hold.
		if (!SdkUtils.isEmptyString(payToken)) {
			payParams.pay_token = payToken;
		}
		RechargeWebView rechargeView = new RechargeWebView(this, getContext());
		showView(rechargeView);
		if (dialog == null) {
			dialog = new FullScreenDialog(getContext(), false, this);
		}
		dialog.show(this);
		rechargeView.submitOrder();
	}

	public void showView(View view) {
		if (querying) {
			viewStack.push(view);
		}
	}

	/**
	 * 返回上一页面; 在首页时离开支付界面
	 */
	public void handleBack() {
		if (!querying) {
			return;
		}
		// A deeper page pops. On the first page, a pending order is queried so the game gets
		// success or an error; otherwise the game is told the payment was cancelled.
		if (viewStack.canGoBack()) {
			viewStack.pop(null, null);
		} else if (queryPending) {
			queryOrder();
		} else {
			finishPay(true);
		}
	}

	public void showResultView() {
		showView(new RecordTabsView(this, getContext()));
	}

	public void showErrorView() {
		showView(new PayHelpView(this, getContext()));
	}

	/**
	 * 查询订单, 把结果告诉游戏后关闭界面
	 */
	public void queryOrder() {
		if (!querying) {
			return;
		}
		// With no order number there is nothing to ask the server, so this ends as a cancel.
		if (SdkUtils.isEmptyString(payParams.order_id)) {
			finishPay(true);
			return;
		}
		LoadingDialog.show(getContext(), null);
		ApiRequests.queryOrder(payParams, new PayQueryCallback(this));
	}

	/**
	 * false: 游戏已收到结果, 关闭界面且不再通知
	 */
	public void setQuerying(boolean querying) {
		boolean open = this.querying;
		this.querying = querying;
		// Teardown happens only on the change from true to false, so a repeated false does not
		// destroy the stack twice.
		if (open && !querying) {
			viewStack.destroy();
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	public void setQueryPending() {
		queryPending = true;
	}

	/**
	 * Has the same effect as setQueryPending; nothing in this class sets queryPending back to
	 * false.
	 */
	public void onPayStarted() {
		setQueryPending();
	}

	/**
	 * 结束支付界面
	 *
	 * @param notify 游戏尚未收到结果时, 通知其取消支付
	 */
	public void finishPay(boolean notify) {
		// Once querying is false, notify has no effect, so payCancel never follows a result the
		// game already has.
		if (notify && querying) {
			CoreApi.payCancel();
		}
		setQuerying(false);
	}

	/** 查询失败且已通知游戏 */
	public void onPayFailed() {
		finishPay(false);
	}

	/** 支付渠道下单失败, 回到上一页面 */
	public void onOrderFailed() {
		handleBack();
	}

	@Override
	protected void initView(Context context) {
		container = new RelativeLayout(context);
		container.setBackgroundColor(Color.WHITE);
		// Landscape gives an 860 by 680 panel and portrait 680 by 860, both passed through
		// getPixelWith720.
		int width = landscape ? getPixelWith720(860) : getPixelWith720(680);
		int height = landscape ? getPixelWith720(680) : getPixelWith720(860);
		LayoutParams params = new LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(container, params);
		viewStack = new ViewStack(container);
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
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// The current page may consume the key first. Only a BACK key-down that the page left
		// unhandled runs handleBack; other keys, and the BACK key-up, return false.
		View current = querying ? viewStack.currentView() : null;
		if (current != null && current.onKeyDown(keyCode, event)) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			handleBack();
			return true;
		}
		return false;
	}
}
