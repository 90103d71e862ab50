/*
 * Requests a payment token through ApiRequests.requestNowPay. ChannelOrderCallback returns it to
 * onOrderInfo, which passes it to BillingStandIn.pay and reports the result through onPayResult.
 */
package com.c3733.sdk.core.pay.channel;

import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.pay.PayLayout;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.params.PayParams;

import stub.BillingStandIn;

/**
 * 现在支付: pay_type 选择支付方式(carrier)
 */
public final class IpaynowChannel extends BasePayChannel {

	public IpaynowChannel(PayLayout host, PayParams params) {
		super(host, params);
	}

	@Override
	public void startPay() {
		LoadingDialog.show(host.getContext(), null);
		ApiRequests.requestNowPay(params, new ChannelOrderCallback(this));
	}

	/** 把支付凭证交给现在支付 */
	public void payWithSdk(String token) {
		onPayResult(BillingStandIn.pay("ipaynow", token));
	}

	@Override
	void onOrderInfo(String token) {
		payWithSdk(token);
	}
}
