/*
 * Pays with the pay_params the params already carry, with no order request of its own, and reports
 * BillingStandIn's answer through onPayResult.
 */
package com.c3733.sdk.core.pay.channel;

import com.c3733.sdk.core.pay.PayLayout;
import com.c3733.sdk.params.PayParams;

import stub.BillingStandIn;

/**
 * 微信支付: 订单信息由充值页面给出(pay_params)
 */
public final class WeChatChannel extends BasePayChannel {

	public WeChatChannel(PayLayout host, PayParams params) {
		super(host, params);
	}

	@Override
	public void startPay() {
		onPayResult(BillingStandIn.pay("wechat", params.pay_params));
	}
}
