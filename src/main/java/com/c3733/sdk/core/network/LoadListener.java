/*
 * Reacts to the server-list fetch: on success it starts server connections, and on failure it
 * falls back to the bundled last server and completes pending requests.
 */
package com.c3733.sdk.core.network;

public class LoadListener {

	LoadListener() {
	}

	public void onSuccess() {
		ServerManager.startConnections();
	}

	public void onFailure() {
		ServerManager.setServerInfoFailed(ServerManager.INSTANCE, true);
		ServerConfig.loadLastServer();
		ServerManager.completePending();
	}
}
