/*
 * Keeps a JsonRequest with an error code and message while ServerManager looks for a server. retry
 * sends a new JsonRequest built from it, with its URL rebased by ServerConfig. fail reports the
 * stored error through the request's callback.
 */
package com.c3733.sdk.core.network;

public class PendingRequest {

    final JsonRequest client;
    private final int errorCode;
    private final String message;

    PendingRequest(JsonRequest client, int errorCode, String message) {
        this.client = client;
        this.errorCode = errorCode;
        this.message = message;
    }

    public void retry() {
        JsonRequest rawClient = client;
        JsonRequest newClient = new JsonRequest(rawClient);
        newClient.setUrl(ServerConfig.rebaseUrl(rawClient.url));
        newClient.send();
    }

    public void fail() {
        client.callback.notifyFailure(errorCode, message);
    }
}
