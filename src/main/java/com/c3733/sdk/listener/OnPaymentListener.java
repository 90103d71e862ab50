/*
 * Payment results: success with a PaymentInfo, an error message, or cancellation.
 */
package com.c3733.sdk.listener;

public interface OnPaymentListener {

	void paySuccess(PaymentInfo info);

	void payError(String msg);

	void payCancel();

}
