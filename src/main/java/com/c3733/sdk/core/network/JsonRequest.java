/*
 * Sends a JSON body, optionally encrypted and compressed, with the stored session id as a cookie,
 * and turns the reply into callback events. A reply with code -24 triggers a session refresh and a
 * re-send, capped by a counter shared across all requests. Network or HTTP failures are queued
 * with ServerManager when retry is enabled. The copy constructor exists because a thread that has
 * started cannot be started again, so a re-send needs a fresh object with the same url, body,
 * flags and callback.
 */
package com.c3733.sdk.core.network;

import android.os.SystemClock;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class JsonRequest extends HttpTask {

    /**
     * The field is package-private so other classes in this package can reach the same handler. A
     * copied request shares it with the original.
     */
    CallbackHandler callback;
    private boolean encrypt;
    private boolean compress;
    /**
     * Defaults to true, so a copy made from a null source still queues its failures.
     */
    private boolean retryEnabled = true;
    private String body;

    /**
     * A null source gives a request with no url, body or callback, only the JSON content type.
     */
    public JsonRequest(JsonRequest request) {
        if (request != null) {
            this.url = request.url;
            this.body = request.body;
            this.callback = request.callback;
            this.encrypt = request.encrypt;
            this.compress = request.compress;
            this.retryEnabled = request.retryEnabled;
        }
        setContentType("application/json");
    }

    public JsonRequest(String url, String params, boolean encrypt,
                       boolean compress, boolean retry, ResponseCallback callback) {
        this.url = url;
        this.body = params;
        this.encrypt = encrypt;
        this.compress = compress;
        this.retryEnabled = retry;
        this.callback = new CallbackHandler(callback);
        setContentType("application/json");
    }

    @Override
    protected final void onResult(String response) {
        ApiResponse apiResponse = new ApiResponse(response);
        int code = apiResponse.getCode();
        // ApiRequests.sessionRetryCount is static, so the three-attempt cap counts across all
        // requests. Once the count reaches 3 it is reset to 0 and the -24 reply is passed on
        // unchanged. Otherwise this request and its callback go into an AuthRequest, which is
        // wrapped in a ForwardingCallback and handed to ApiRequests.fetchInitConfig.
        if (code == -24) {// 重新获取后重试，最多三次
            if (ApiRequests.sessionRetryCount >= 3) {
                ApiRequests.sessionRetryCount = 0;
                callback.notifyResult(response);
            } else {
                ApiRequests.sessionRetryCount++;
                // This runs on the request's own thread, so the one-second pause delays only this
                // request.
                SystemClock.sleep(1000);
                AuthRequest request = new AuthRequest(this, callback);
                ForwardingCallback forwardingCallback = new ForwardingCallback(request);
                ApiRequests.fetchInitConfig(forwardingCallback);
            }
        } else
            callback.notifyResult(response);
    }

    @Override
    protected final String readResponse(InputStream in) throws IOException {
        // The callback sees the url and the raw Set-Cookie header before the body is read.
        callback.notifyProgress(url);
        HttpURLConnection connection = getConnection();
        String cookie = connection.getHeaderField("Set-Cookie");
        callback.notifyComplete(cookie);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) != -1)
            stream.write(buffer, 0, length);
        in.close();
        // The body is buffered in full and wrapped again so SdkUtils.readStream can undo
        // encryption and compression from a fresh stream.
        byte[] response = stream.toByteArray();
        stream.close();
        in = new ByteArrayInputStream(response);
        String result = SdkUtils.readStream(in, encrypt, compress);
        return result;
    }

    @Override
    protected final void onError(int what, String msg) {
        Logger.warn("onError", "code:" + what + ",msg:" + msg);
        // With retry enabled the failure is not reported here. Instead, a PendingRequest holding
        // this request, the code and the message is queued with ServerManager.
        if (this.retryEnabled) {
            PendingRequest request = new PendingRequest(this, what, msg);
            ServerManager.enqueue(request);
        } else
            callback.notifyFailure(what, msg);
    }

    @Override
    public final byte[] getBody() {
        byte[] bytes = null;
        // An empty or null body sends no output at all, which is how the GET requests built with
        // "" behave.
        if (!SdkUtils.isEmptyString(body)) {
            Logger.debug("request params", body);
            bytes = SdkUtils.toRequestBytes(body, encrypt, compress);
        }
        return bytes;
    }

    public final String getParams() {
        return body;
    }

    @Override
    protected final HttpURLConnection openConnection(String url)
            throws IOException {
        HttpURLConnection connection = super.openConnection(url);
        // Sends the session id captured by CookieRequest. If no id has been stored yet, the
        // request goes out without a cookie.
        if (CoreApi.getSDKParam().sessionId != null)
            connection.addRequestProperty("Cookie",
                    "HUOSHUID=" + CoreApi.getSDKParam().sessionId);
        return connection;
    }

    public final String getUrl() {
        return url;
    }

    public final void setParams(String params) {
        this.body = params;
    }

    public final void send() {
        boolean networkAvaliable = SdkUtils.isNetworkAvailable(GameSDK
                .defaultSDK().getContext());
        // Without a network the callback receives, through notifySuccess on the caller's thread, a
        // locally built response with code 0 and a message asking the user to check the network.
        // Its isSuccess is therefore false.
        if (!networkAvaliable) {
            Logger.error("network not avaliable!!");
            ApiResponse apiResponse = new ApiResponse();
            apiResponse.setMsg("请检查网络");
            callback.notifySuccess(apiResponse);
        } else {
            Logger.debug("post");
            setMethod("POST");
            start();
        }
    }

    /**
     * This skips the network check that send performs.
     */
    public final void sendGet() {
        setMethod("GET");
        start();
    }
}
