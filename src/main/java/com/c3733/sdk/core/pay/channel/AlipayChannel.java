/*
 * Requests channel order info through ApiRequests.requestAlipay. ChannelOrderCallback hands it
 * back to onOrderInfo, which passes it to BillingStandIn.pay and reports the answer through
 * onPayResult.
 */
package com.c3733.sdk.core.pay.channel;

import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.pay.PayLayout;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.params.PayParams;

import stub.BillingStandIn;

/**
 * 支付宝支付
 */
public final class AlipayChannel extends BasePayChannel {

	public AlipayChannel(PayLayout host, PayParams params) {
		super(host, params);
	}

	@Override
	public void startPay() {
		LoadingDialog.show(host.getContext(), null);
		ApiRequests.requestAlipay(params, new ChannelOrderCallback(this));
	}

	public void payWithOrderId(String orderId) {
		// Sets the order number that the channel request is then made with.
		params.order_id = orderId;
		startPay();
	}

	/** 把订单信息交给支付宝 */
	public void runPayTask(String orderInfo) {
		onPayResult(BillingStandIn.pay("alipay", orderInfo));
	}

	@Override
	void onOrderInfo(String orderInfo) {
		runPayTask(orderInfo);
	}
}
