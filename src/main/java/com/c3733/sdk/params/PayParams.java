/*
 * Holds one order's fields as public values. The game sets a subset before calling pay; pay_token,
 * pay_type, order_id and pay_params stay null until something sets them.
 */
package com.c3733.sdk.params;

/**
 * One order: the game fills amount and the product and role fields; the pay screens add the rest.
 */
public class PayParams {

	public double amount;
	public String serverid;
	public String productname;
	public String productdesc;
	public String attach;
	public String roleid;
	public String pay_token;
	public String pay_type;
	public String order_id;
	public String pay_params;

	@Override
	public String toString() {
		// Prints every field, nulls included, as "name=value" pairs for logging.
		return "PayParams{amount=" + amount + ", serverid=" + serverid + ", productname=" + productname
				+ ", productdesc=" + productdesc + ", attach=" + attach + ", roleid=" + roleid
				+ ", pay_token=" + pay_token + ", pay_type=" + pay_type + ", order_id=" + order_id
				+ ", pay_params=" + pay_params + "}";
	}

}
