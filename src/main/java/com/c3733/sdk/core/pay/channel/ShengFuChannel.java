/*
 * Opens ShengFuCardPayView on the host and marks the order as pending, so leaving the first page
 * queries the server instead of cancelling.
 */
package com.c3733.sdk.core.pay.channel;

import com.c3733.sdk.core.pay.PayLayout;
import com.c3733.sdk.params.PayParams;
import com.sdk.core.pay.view.ShengFuCardPayView;

/**
 * 盛付通卡支付: 打开收银台页面
 */
public final class ShengFuChannel extends BasePayChannel {

	public ShengFuChannel(PayLayout host, PayParams params) {
		super(host, params);
	}

	@Override
	public void startPay() {
		host.showView(new ShengFuCardPayView(host, host.getContext()));
		host.onPayStarted();
	}
}
