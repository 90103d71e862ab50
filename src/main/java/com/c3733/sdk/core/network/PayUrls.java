/*
 * Builds payment addresses on the current server. Each method reads currentServer at call time, so
 * unlike the fixed NotifyUrls fields the results follow server switches. Only cashierUrl is a
 * fixed external address.
 */
package com.c3733.sdk.core.network;

public final class PayUrls {

    /**
     * This field is public and not final, so it can be reassigned at runtime.
     */
    public static String cashierUrl
            = "https://cardpay.shengpay.com/mobile-acquire-channel/cashier.htm";

    /**
     * Touching ServerConfig.currentServer runs ServerConfig's static initializer first, and that
     * initializer always assigns a host.
     */
    public static String payUrl() {
        return new StringBuilder(String.valueOf(ServerConfig.currentServer)).append("/sdk/pay.php").toString();
    }

    public static String alipayUrl() {
        return new StringBuilder(String.valueOf(ServerConfig.currentServer)).append("/sdk/alipay/alipay.php").toString();
    }

    public static String nowpayUrl() {
        return new StringBuilder(String.valueOf(ServerConfig.currentServer)).append("/sdk/nowpay/nowpay.php").toString();
    }

    public static String payDescUrl() {
        return new StringBuilder(String.valueOf(ServerConfig.currentServer)).append("/sdk/pay_des.html").toString();
    }

    public static String payRecordUrl() {
        return new StringBuilder(String.valueOf(ServerConfig.currentServer)).append("/sdk/payRecord.php").toString();
    }

    /**
     * ptbGetUrl and ptbPayUrl both use the /sdk/ptbpay/ folder on the current server.
     */
    public static String ptbGetUrl() {
        return new StringBuilder(String.valueOf(ServerConfig.currentServer)).append("/sdk/ptbpay/getptb.php").toString();
    }

    public static String ptbPayUrl() {
        return new StringBuilder(String.valueOf(ServerConfig.currentServer)).append("/sdk/ptbpay/ptbpay.php").toString();
    }

    public static String shengpayUrl() {
        return new StringBuilder(String.valueOf(ServerConfig.currentServer)).append("/sdk/shengpay/shengpay.php").toString();
    }

    public static String queryOrderUrl() {
        return new StringBuilder(String.valueOf(ServerConfig.currentServer)).append("/sdk/queryOrder.php").toString();
    }

    /**
     * Points at a float page path rather than a script under /sdk/.
     */
    public static String payCenterUrl() {
        return new StringBuilder(String.valueOf(ServerConfig.currentServer))
                .append("/float.php/float/sdk/pay_center.html").toString();

    }
}
