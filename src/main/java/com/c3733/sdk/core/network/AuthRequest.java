/*
 * Pairs a JsonRequest, built anew from the given one, with the CallbackHandler that
 * ForwardingCallback notifies on failure.
 */
package com.c3733.sdk.core.network;

public final class AuthRequest {

    JsonRequest client;
    CallbackHandler handler;

    public AuthRequest(JsonRequest client, CallbackHandler handler) {
        this.client = new JsonRequest(client);
        this.handler = handler;
    }
}
