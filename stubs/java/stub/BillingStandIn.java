package stub;

/**
 * Stand-in for the outside payment SDKs (Alipay, WeChat Pay, IPayNow): the billing services that
 * the pay channels hand an order to and that can't be had here. Nothing is charged. Every order is
 * answered NOT_PAID (the player left it unpaid), an empty order FAILED; only a test's own call to
 * setResult makes it answer PAID. It keeps the last order handed to it.
 */
public final class BillingStandIn {

	public static final int PAID = 0;
	public static final int NOT_PAID = 1;
	public static final int FAILED = 2;

	private static int result = NOT_PAID;
	private static String lastService;
	private static String lastOrder;

	private BillingStandIn() {
	}

	/** A test's own call: the answer to the orders handed from now on. */
	public static void setResult(int code) {
		result = code;
	}

	/**
	 * Hands an order to the named payment service ("alipay", "wechat", "ipaynow").
	 *
	 * @return PAID, NOT_PAID or FAILED
	 */
	public static int pay(String service, String order) {
		lastService = service;
		lastOrder = order;
		return order == null || order.length() == 0 ? FAILED : result;
	}

	public static String lastService() {
		return lastService;
	}

	public static String lastOrder() {
		return lastOrder;
	}
}
