/*
 * Finds a reachable server while failed requests wait in a static queue. Unless a check is
 * running, enqueue resets the per-check state and the server choice, then probes two servers at a
 * time with CookieRequest. On the first reported connection, onConnectionChanged selects that
 * address and resends the queue. Failed rounds probe further servers, fall back to the last server
 * or fetch server info. enqueue and onConnectionChanged change the shared INSTANCE state under the
 * ServerManager class lock.
 */
package com.c3733.sdk.core.network;

import android.os.SystemClock;

import com.c3733.sdk.core.util2.Logger;

import java.util.ArrayList;

public class ServerManager {

    static final ServerManager INSTANCE = new ServerManager();

    private static ArrayList pendingQueue = new ArrayList();
    /**
     * Set by the first success of a check. Until enqueue starts a new check, later successes are
     * logged and ignored, and failures do nothing.
     */
    private boolean connecting;
    private volatile int failCount;
    /**
     * Index of the next server to probe. It rises once per probe and is compared with
     * ServerConfig.getServerCount() when a round fails.
     */
    private volatile int retryCount;
    private volatile boolean checking;
    private long lastCheckTime;
    boolean switched = false;

    public static void enqueue(PendingRequest request) {
        synchronized (ServerManager.class) {
            pendingQueue.add(request);
            if (INSTANCE.checking) {
                Logger.info("is checking");
            } else {
                // Example: last check at 100000 ms, now 250000 ms; 150000 < 300000, so the whole
                // queue fails at once with no probing.
                long now = SystemClock.elapsedRealtime();
                // a new server check is only started once every five minutes
                if (now - INSTANCE.lastCheckTime < 5 * 60 * 1000) {
                    Logger.info("\u5207\u6362\u670d\u52a1\u5668", "\u68c0\u67e5\u65f6\u95f4\u57285\u5206\u949f\u5185\uff0c\u4e0d\u505a\u5904\u7406");
                    failPending();
                } else {
                    INSTANCE.lastCheckTime = now;
                    Logger.info("check avalible server");
                    INSTANCE.connecting = false;
                    INSTANCE.failCount = 0;
                    INSTANCE.retryCount = 0;
                    INSTANCE.switched = false;
                    ServerConfig.resetServer();
                    startConnections();
                }
            }
        }
    }

    public static void onConnectionChanged(boolean connected, String address) {
        synchronized (ServerManager.class) {
            if (connected) {
                if (INSTANCE.connecting) {
                    Logger.debug("onConnected", "ignore:" + address);
                } else {
                    INSTANCE.checking = false;
                    Logger.debug("onConnected", address);
                    INSTANCE.connecting = true;
                    ServerConfig.selectServer(address);
                    completePending();
                }
            } else {
                if (INSTANCE.connecting) {
                } else {
                    // startConnections resets this count each round. Once switched is set, a
                    // single failure fails the queue.
                    INSTANCE.failCount ++;
                    if (INSTANCE.switched) {
                        failPending();
                    } else if(INSTANCE.failCount >=2){
                        // both probes of the current round failed
                        int serverCount = ServerConfig.getServerCount();
                        // Example with getServerCount() of 4: rounds probe servers 0-1 and then
                        // 2-3, leaving retryCount at 4. When that second round fails, this branch
                        // runs instead of another round.
                        if (INSTANCE.retryCount >= serverCount) {
                            if (serverCount > ServerConfig.serverCount) {
                                if (INSTANCE.switched) {
                                    failPending();
                                } else {
                                    ServerConfig.loadLastServer();
                                    completePending();
                                    INSTANCE.switched = true;
                                }
                            } else {
                                ServerConfig.fetchServerInfo(new LoadListener());
                            }
                        } else {
                            startConnections();
                        }
                    }
                }
            }
        }
    }

    static void setServerInfoFailed(ServerManager manager, boolean failed) {
        // After the server list failed the last server is used, and any further failure fails
        // the queue (as in onConnectionChanged).
        manager.switched = failed;
    }

    static void startConnections() {
        INSTANCE.checking = true;
        INSTANCE.failCount = 0;
        // failCount restarts so only this round's failures count. Each probe uses the init URL
        // rebased to index retryCount, which ends two higher.
        String basicUrl = SdkUrls.initUrl();
        // probe the next two servers in parallel
        for (int i=0; i<2; i++)
            new CookieRequest(ServerConfig.rebaseUrlTo(basicUrl, INSTANCE.retryCount ++)).start();
    }

    static void completePending() {
        INSTANCE.checking = false;
        // The list is cleared after the loop, so it is not modified while being iterated.
        for (Object o: pendingQueue) {
            ((PendingRequest)o).retry();
        }
        pendingQueue.clear();
    }

    private static void failPending() {
        // Resetting retryCount and the server makes the next check probe from index 0 again.
        INSTANCE.retryCount = 0;
        INSTANCE.checking = false;
        for (Object o: pendingQueue) {
            ((PendingRequest)o).fail();
        }
        ServerConfig.resetServer();
        pendingQueue.clear();
    }
}
