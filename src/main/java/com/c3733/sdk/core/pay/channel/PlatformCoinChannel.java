/*
 * Pays from the platform coin balance by pushing PlatformCoinPayView onto the host's page stack
 * and then asking that view to update its info.
 */
package com.c3733.sdk.core.pay.channel;

import com.c3733.sdk.core.pay.PayLayout;
import com.c3733.sdk.params.PayParams;
import com.sdk.core.pay.view.PlatformCoinPayView;

/**
 * 平台币支付: 打开平台币支付页面(余额, 支付)
 */
public final class PlatformCoinChannel extends BasePayChannel {

	public PlatformCoinChannel(PayLayout host, PayParams params) {
		super(host, params);
	}

	@Override
	public void startPay() {
		PlatformCoinPayView payView = new PlatformCoinPayView(host, host.getContext());
		host.showView(payView);
		payView.updateInfo();
	}
}
