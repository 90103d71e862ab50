/*
 * Holds fixed absolute endpoint addresses for game, user, card and message calls, plus three
 * builders for float pages. The fixed fields do not follow ServerConfig.currentServer. The builder
 * methods choose one of two hosts through ServerConfig.isTestEnvironment on every call and then
 * append their own page path.
 */
package com.c3733.sdk.core.network;

/**
 * API路径计算
 */

public final class ApiUrls {

    /**
     * These fields are public, static and not final, so any code can reassign an address at
     * runtime. They point at a host that is outside ServerConfig.serverList, so rebaseUrl and
     * rebaseUrlTo leave them unchanged.
     */
    public static String gameReadUrl = "http://api2.gamehub.example/api/game/read";      // 游戏信息获取

    public static String userInfoUrl = "http://api2.gamehub.example/api/user/info";            // 用户信息
    public static String userInfoExUrl = "http://api2.gamehub.example/api/user/infoEx";
    public static String changeInfoUrl = "http://api2.gamehub.example/api/user/changeInfo";        // 修改用户信息
    public static String certificationUrl = "http://api2.gamehub.example/api/user/certification";    // 用户实名认证
    public static String smsSendUrl = "http://api2.gamehub.example/api/sms/send";        // 发送短信
    public static String bindPhoneUrl = "http://api2.gamehub.example/api/user/bindPhone";    // 绑定手机
    public static String unbindPhoneUrl = "http://api2.gamehub.example/api/user/unbindPhone";    // 解绑手机
    public static String changePasswordUrl = "http://api2.gamehub.example/api/user/changePassword";// 修改密码
    public static String cardIndexUrl = "http://api2.gamehub.example/api/card/index";
    public static String cardGetUrl = "http://api2.gamehub.example/api/card/get";
    public static String messageUrl = "http://api2.gamehub.example/api/news/message";
    public static String resetPasswordUrl = "http://api2.gamehub.example/api/user/resetPassword";

    /**
     * ServerConfig.isTestEnvironment returns false, so the non-test host is used before the
     * platform-coin page path is appended.
     */
    public static String platCoinUrl() {
        StringBuilder platform = new StringBuilder();
        if (ServerConfig.isTestEnvironment())
            platform.append("http://u.gamehub-c.example");
        else
            platform.append("http://u.gamehub.example");
        return platform.append(
                "/float.php/float/box/platcoin.html").toString();
    }

    /**
     * Uses the same host choice as platCoinUrl, with the gold-coin page path.
     */
    public static String goldCoinUrl() {
        StringBuilder platform = new StringBuilder();
        if (ServerConfig.isTestEnvironment())
            platform.append("http://u.gamehub-c.example");
        else
            platform.append("http://u.gamehub.example");
        return platform.append(
                "/float.php/float/box/goldcoin.html").toString();
    }

    /**
     * Uses the same host choice, pointing at the kefu new_index page.
     */
    public static String kefuUrl() {
        StringBuilder platform = new StringBuilder();
        if (ServerConfig.isTestEnvironment())
            platform.append("http://u.gamehub-c.example");
        else
            platform.append("http://u.gamehub.example");
        return platform.append("/float.php/float/Kefu/new_index.html")
                .toString();
    }
}
