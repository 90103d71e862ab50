/*
 * Computes the payment notify addresses once, at class load, from currentServer, so later server
 * switches leave them unchanged.
 */
package com.c3733.sdk.core.network;

public final class NotifyUrls {

    public static String alipayNotifyUrl
            = ServerConfig.currentServer + "/sdk/alipay/notify_url.php";

    public static String nowpayNotifyUrl
            = ServerConfig.currentServer + "/sdk/nowpay/notify.php";
}
