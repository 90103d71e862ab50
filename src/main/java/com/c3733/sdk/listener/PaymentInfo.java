/*
 * Holds the amount and the message string passed to paySuccess.
 */
package com.c3733.sdk.listener;

/**
 * What the game receives on a paid order: the amount and the order id.
 */
public class PaymentInfo {

	public double amount;
	public String msg;

}
