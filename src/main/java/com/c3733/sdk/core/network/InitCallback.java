/*
 * Turns the init response into SDK state. It reads cpId, the RSA public key, a session ID and
 * three contact strings into SdkParam and SdkConfig, then loads the rest through
 * SdkConfig.loadConfig. The result goes either to the caller's callback or, when there is none, to
 * the SDK-level handlers: initSuccess plus a fetchCityId call, or initFailure on both CoreApi and
 * SDKUtil. A failed response, a network failure and an exception while parsing all end on the same
 * failure route.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.util.SdkParam;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.utils.SDKUtil;

import org.json.JSONObject;

/** Wraps the user-supplied callback with SDK-init specific side effects. */
final class InitCallback extends ResponseCallback {

    /**
     * Null when fetchInitConfig was given no callback. That choice sends results to SDKUtil and
     * CoreApi instead.
     */
    private final ResponseCallback delegate;

    InitCallback(ResponseCallback inner) {
        this.delegate = inner;
    }

    @Override
    public final void onFailure(int code, String msg) {
        if (this.delegate != null) {
            this.delegate.onFailure(code, msg);
        } else {
            CoreApi instance = CoreApi.getCoreApi();
            if (instance != null) {
                instance.initFailure();
            }
            SDKUtil.initFailure(msg);
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        try {
            if (response.isSuccess()) {
                SdkParam param = CoreApi.getSDKParam();
                response.getDataInt("a");
                // cpId must be set here before fetchCityId runs, or the city lookup will only
                // clear its value.
                param.cpId = response.getDataString("b");
                response.getDataInt("c");
                response.getDataString("d");
                String key = response.getDataString("rsa");
                // An empty or missing key keeps the key saved earlier.
                if (!SdkUtils.isEmptyString(key)) {
                    SdkConfig.savePublishKey(key);
                }
                String sessionId = response.getDataString("f");
                if (!SdkUtils.isEmptyString(sessionId)) {
                    param.sessionId = sessionId;
                    // The cookie value itself is not written to the log.
                    Logger.logTagged("get cookie", "***");
                }
                // The three contact strings go into SdkParam fields and are copied into SdkConfig
                // token, memberId and channelCode. optString gives "" for any key that is missing.
                JSONObject contacts = response.getNestedObject("e");
                param.serverId = contacts.optString("qq");
                param.platform = contacts.optString("qqgroup");
                param.roleId = contacts.optString("wx");
                SdkConfig.getInstance().token = param.serverId;
                SdkConfig.getInstance().memberId = param.platform;
                SdkConfig.getInstance().channelCode = param.roleId;
                // Config is loaded before any success is reported, so handlers see a fully filled
                // SdkConfig.
                SdkConfig.loadConfig(response);
                if (this.delegate != null) {
                    this.delegate.onSuccess(response);
                } else {
                    SDKUtil.initSuccess();
                    ApiRequests.fetchCityId();
                }
            } else if (this.delegate != null) {
                // A response that arrived but is not a success goes to the delegate as a failure
                // with the server's code and message.
                this.delegate.onFailure(response.getCode(), response.getMsg());
            } else {
                CoreApi instance = CoreApi.getCoreApi();
                if (instance != null) {
                    instance.initFailure();
                }
                SDKUtil.initFailure(response.getMsg());
            }
        } catch (Exception e) {
            Logger.logException(e);
            if (this.delegate != null) {
                // The delegate gets code -1 with an empty message. The SDK-level route below uses
                // a fixed data-error message instead.
                this.delegate.onFailure(-1, "");
                return;
            }
            CoreApi instance = CoreApi.getCoreApi();
            if (instance != null) {
                instance.initFailure();
            }
            SDKUtil.initFailure("数据异常");
        }
    }
}
