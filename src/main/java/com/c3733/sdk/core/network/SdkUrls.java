/*
 * Builds the init and notice endpoints from the current server at each call. ipInfoUrl is fixed
 * and ends with "ip=", so callers append an address.
 */
package com.c3733.sdk.core.network;

public final class SdkUrls {

    public static String initUrl() {
        return new StringBuilder(String.valueOf(ServerConfig.currentServer))
                .append("/sdk/init.php").toString();
    }

    public static String noticeUrl() {
        return new StringBuilder(String.valueOf(ServerConfig.currentServer))
                .append("/sdk/notice2.php").toString();
    }

    public static String ipInfoUrl = "http://ip.taobao.com/service/getIpInfo.php?ip=";// 查询ip地址所在地
}
