/*
 * Sends parameters appended to the URL as a query string and adds a User-Agent header. It passes
 * the raw reply and any failure to its callback and never retries. The query string is built once
 * in the constructor, so the parameters must be complete before construction.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ParamRequest extends HttpTask {

    /**
     * This is a raw Map whose keys and values must be Strings. Any other type throws
     * ClassCastException in the constructor.
     */
    private Map params;
    private CallbackHandler callback;

    @SuppressWarnings("unchecked")
    public ParamRequest(String url, Map params, ResponseCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = new CallbackHandler(callback);
        setContentType("application/json");
        // A null map is replaced with a new one. A supplied map is used directly, so the caller's
        // own map gains the "from" entry.
        if (this.params == null)
            this.params = new HashMap<>();
        if (!this.params.containsKey("from"))
            this.params.put("from", "3");
        Set ks = this.params.keySet();
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        boolean first = true;
        // The order follows the map's key iteration, and entries with null values are skipped, so
        // {"uid":"7"} gives "?uid=7&from=3" or "?from=3&uid=7". Only values are URL-encoded, using
        // the platform default charset.
        for (Object k : ks) {
            String key = (String) k;
            String v = (String) this.params.get(key);
            if (v != null) {
                if (!first)
                    sb.append("&");
                first = false;
                sb.append(key).append("=").append(URLEncoder.encode(v));
            }
        }
        this.url = this.url + sb.toString();
    }

    @Override
    protected final void onResult(String response) {
        callback.notifyResult(response);
    }

    @Override
    protected final String readResponse(InputStream in) throws IOException {
        callback.notifyProgress(url);
        return super.readResponse(in);
    }

    @Override
    protected final void onError(int what, String msg) {
        // Failures go straight to the callback, and no PendingRequest is queued.
        Logger.warn("onError", "code:" + what + ",msg:" + msg);
        callback.notifyFailure(what, msg);
    }

    @Override
    protected final HttpURLConnection openConnection(String url)
            throws IOException {
        HttpURLConnection connection = super.openConnection(url);
        connection.addRequestProperty("User-Agent", "u.gamehub.example");
        return connection;
    }

    public final void send() {
        boolean networkAvaliable = SdkUtils.isNetworkAvailable(GameSDK
                .defaultSDK().getContext());
        // Offline handling matches JsonRequest.send: a code-0 response with a check-network
        // message is delivered through notifySuccess.
        if (!networkAvaliable) {
            Logger.error("network not avaliable!!");
            ApiResponse apiResponse = new ApiResponse();
            apiResponse.setMsg("请检查网络");
            callback.notifySuccess(apiResponse);
        } else {
            Logger.debug("get");
            setMethod("POST");
            start();
        }

    }
}
