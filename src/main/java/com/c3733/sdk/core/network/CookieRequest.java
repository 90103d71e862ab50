/*
 * Runs the session handshake: it posts the SDK init parameters, takes the session id from the
 * reply's Set-Cookie header, stores it in the shared SDK params, and tells ServerManager whether
 * this server answered. JsonRequest later sends that id back as a HUOSHUID cookie.
 */
package com.c3733.sdk.core.network;

import android.util.Log;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.util.SdkUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class CookieRequest extends HttpTask {

    public CookieRequest(String url) {
        this.url = url;
        setContentType("application/json");
    }

    /**
     * The body is ignored here, because all the useful work happens in readResponse while the
     * connection headers are still available.
     */
    @Override
    protected final void onResult(String response) {
    }

    /**
     * A failed handshake reports this url to ServerManager as not connected.
     */
    @Override
    protected final void onError(int what, String msg) {
        ServerManager.onConnectionChanged(false, this.url);
    }

    @Override
    public final byte[] getBody() {
        // Both flags are true, in the same positions that JsonRequest fills from its encrypt and
        // compress settings.
        JSONObject json = SdkUtils.buildInitParams();
        String params = json.toString();
        if (!SdkUtils.isEmptyString(params))
            return SdkUtils.toRequestBytes(params, true, true);
        return null;
    }

    @Override
    protected final String readResponse(InputStream in) throws IOException {
        HttpURLConnection connection = getConnection();
        // Keeps only the first cookie segment and strips its name, so "HUOSHUID=ab12; path=/"
        // gives "ab12". A cookie named anything other than HUOSHUID or PHPSESSID keeps its "name="
        // prefix.
        String cookie = connection.getHeaderField("Set-Cookie");
        String sessionId;
        if (cookie.contains("HUOSHUID=")) {
            sessionId = cookie.split(";")[0];
            sessionId = sessionId.replace("HUOSHUID=", "");
        } else {
            sessionId = cookie.split(";")[0];
            sessionId = sessionId.replace("PHPSESSID=", "");
        }
        Log.e("GameHub", "get cookie success");
        CoreApi.getSDKParam().sessionId = (sessionId);
        ServerManager.onConnectionChanged(true, this.url);
        return super.readResponse(in);
    }
}
