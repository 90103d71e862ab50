/*
 * Keeps the list of known API hosts and the host currently in use, as static state shared by every
 * URL builder and request in this package. At class load it adds four built-in hosts and picks
 * either the saved host or one of the first two at random. selectServer persists a choice,
 * rebaseUrl and rebaseUrlTo move request URLs between hosts, and fetchServerInfo or loadLastServer
 * can grow the list at runtime.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.utils.PreferenceHelper;
import com.c3733.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 服务地址管理
 */
public final class ServerConfig {

    /**
     * Captured once at class load. getServerCount reads the live list instead, and that list grows
     * when ServerListCallback or loadLastServer adds hosts.
     */
    public static int serverCount;
    static String currentServer;
    private static boolean testEnvironment = false;
    /**
     * Order matters here: resetServer uses index 0, and rebaseUrlTo indexes into the list modulo
     * its size.
     */
    static final List<String> serverList = new ArrayList<String>();
    private static String keySeed = SdkUtils.encodeData("KEY_SEED_PLACEHOLDER");

    static {
        serverList.add("http://u.gamehub.example");
        serverList
                .add("http://sdk.mobilegames.example:81");
        serverList.add("http://sdk.gamehub-a.example:81");
        serverList.add("http://sdk.gamehub-c.example:81");
        String saved_server = PreferenceHelper.readString(GameSDK.defaultSDK()
                .getContext(), "sdk_config", "saved_server");
        // With no saved host, nextBoolean picks index 0 or index 1 with equal chance.
        if (SdkUtils.isEmptyString(saved_server)) {
            currentServer = serverList.get(new Random().nextBoolean() ? 0 : 1);
        } else {
            currentServer = saved_server;
        }
        serverCount = serverList.size();

        if ("http://api2.gamehub-c.example/api".equals("http://api2.gamehub.example/api")) {
            ToastUtil.showLongToast("当前为测试环境");
        }
    }

    /**
     * Replaces the first known host that the url starts with by currentServer. If currentServer is
     * host 0, a url made of host 2 plus "/sdk/init.php" becomes host 0 plus "/sdk/init.php". Urls
     * on unknown hosts are returned unchanged.
     */
    public static String rebaseUrl(String url) {
        if (!url.startsWith(currentServer))
            for (String host : serverList)
                if (url.startsWith(host)) {
                    url = url.replace(host, currentServer);
                    break;
                }
        return url;
    }

    public static String rebaseUrlTo(String url, int index) {
        String old = null;
        // There is no break, so the last matching host in list order wins.
        for (String srv : serverList)
            if (url.startsWith(srv))
                old = srv;
        if (old != null) {
            // The index wraps around: with four hosts, index 5 selects host 1.
            String repl = serverList.get(index % serverList.size());
            url = url.replace(old, repl);
        }
        return url;
    }

    public static void loadLastServer() {
        // The bundled text is decoded with keySeed. The result becomes current, and it is added to
        // the list only if it is not already there.
        String lastServer = ResourceUtil.readResourceText("/com/c3733/sdk/core/network/the_last");

        String deLastServer = SdkUtils.decodeWithKey(keySeed, lastServer);

        if (!serverList.contains(deLastServer))
            serverList.add(deLastServer);
        currentServer = deLastServer;
    }

    public static void fetchServerInfo(LoadListener listener) {
        String serverInfoUrl = ResourceUtil.readResourceText("/com/c3733/sdk/core/network/info");
        String url = SdkUtils.decodeWithKey(keySeed, serverInfoUrl);
        // Issues a GET with an empty body, expects an encrypted and compressed reply, and disables
        // retry. ServerListCallback adds the returned hosts and then notifies the listener.
        JsonRequest request = new JsonRequest(url, "", true, true, false,
                new ServerListCallback(listener));
        request.sendGet();
    }

    public static void resetServer() {
        currentServer = serverList.get(0);
    }

    public static void selectServer(String url) {
        for (String server : serverList) {
            // The first host that the url starts with becomes current and is written to
            // preferences under sdk_config/saved_server, which the static initializer reads on the
            // next load. A url that matches no host changes nothing.
            if (url.startsWith(server)) {
                currentServer = server;
                PreferenceHelper.write(GameSDK.defaultSDK().getContext(),
                        "sdk_config", "saved_server", currentServer);
                Logger.debug("select server", currentServer);
                break;
            }
        }
    }

    public static int getServerCount() {
        return serverList.size();
    }

    public static String buildUrl(String url) {
        StringBuilder builder = new StringBuilder();
        // A "/" is always inserted, so pass a path without a leading slash: "sdk/pay.php" gives
        // currentServer + "/sdk/pay.php".
        builder.append(currentServer).append("/").append(url);
        return builder.toString();
    }

    /**
     * 获得更新地址
     */
    public static String getUpdateUrl() {
        String url = "http://xiazai.gamehub.example/apk/gamebox/latest/gamehubbox_sdk.apk";
        String channel = CoreApi.getSDKParam().channel;
        // Only a channel other than default that splits into exactly three parts on "_" changes
        // the file name. For example, "a_b_42" selects the cps file ending in 42.apk.
        if (!SdkUtils.isEmptyString(channel) && !"default".equalsIgnoreCase(channel)) {
            String[] parts = channel.split("_");
            if (parts != null && parts.length == 3) {
                url = "http://xiazai.gamehub.example/apk/gamebox/latest/gamehubbox_cps" + parts[2]
                        + ".apk";
            }
        }
        return url;
    }

    static boolean isTestEnvironment() {
        return false;
    }
}
