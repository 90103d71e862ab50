/*
 * Base of the payment channels. Each subclass starts payment in startPay, and the shared
 * onPayResult and onPayError turn the channel's answer into a query, a cancel or an error on the
 * host PayLayout.
 */
package com.c3733.sdk.core.pay.channel;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.pay.PayLayout;
import com.c3733.sdk.params.PayParams;

import stub.BillingStandIn;

/**
 * 支付渠道: 结果的报告方式与充值页面的JS任务相同
 * (成功 -> 查询订单; 取消 -> payCancel; 失败 -> payError; 后两者关闭支付界面)
 */
public abstract class BasePayChannel {

	protected PayLayout host;

	protected PayParams params;

	public BasePayChannel(PayLayout host, PayParams params) {
		this.host = host;
		this.params = params;
	}

	public abstract void startPay();

	/** 渠道下单成功, data a 为交给支付服务的订单信息 */
	void onOrderInfo(String orderInfo) {
	}

	/** 支付服务的应答: BillingStandIn.PAID / NOT_PAID / FAILED */
	final void onPayResult(int result) {
		// A paid result is not passed straight to the game: queryOrder asks the server, and
		// PayQueryCallback reports the outcome.
		if (result == BillingStandIn.PAID) {
			host.queryOrder();
		} else if (result == BillingStandIn.NOT_PAID) {
			CoreApi.payCancel();
			// Cancel and error both end querying, so the host ignores any later back press or
			// query.
			host.setQuerying(false);
		} else {
			onPayError("支付失败");
		}
	}

	final void onPayError(String msg) {
		CoreApi.payError(msg);
		host.setQuerying(false);
	}
}
