/*
 * Turns a server reply of the form {code, msg, data} into typed fields, and gives accessors that
 * read from data when data holds a JSON object. A reply counts as success only when code equals 1.
 * The static methods build page addresses from the currently selected server.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.util.SdkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

    /**
     * Holds the raw reply text as given. It is kept even when parsing fails.
     */
    private String json;
    private JSONObject root;
    /**
     * Set only when data is a non-empty string that starts with "{". It stays null for arrays,
     * plain strings or parse failures, and then every data accessor returns its empty value.
     */
    private JSONObject dataJson;
    private int code;
    private String msg;
    private String data;

    /**
     * Leaves code at 0 and msg null, so isSuccess is false. It is used for replies built locally,
     * such as the no-network case.
     */
    public ApiResponse() {

    }

    public ApiResponse(String str) {
        this.json = str;
        // Any parse failure is printed and swallowed. Fields read before the failure keep their
        // values, and the later ones stay at their defaults.
        try {
            root = new JSONObject(this.json);
            // Missing or null keys become 0 and "", so a reply {"code":1} gives code 1, msg "" and
            // data "".
            code = root.isNull("code") ? 0 : root.getInt("code");
            msg = root.isNull("msg") ? "" : root.getString("msg");
            data = root.isNull("data") ? "" : root.getString("data");
            if (!SdkUtils.isEmptyString(data) && data.startsWith("{")) {
                dataJson = new JSONObject(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads currentServer at each call, so the result follows the latest server switch.
     */
    public static String getLoginUrl() {
        return ServerConfig.currentServer + "/sdk/login.php";
    }

    public static String getRegisterUrl() {
        return ServerConfig.currentServer + "/sdk/registerMobile.php";
    }

    public static String getAgreementUrl() {
        return ServerConfig.currentServer + "/float.php?g=Float&m=help&a=agreement";
    }

    public final String getData() {
        return data;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final int getCode() {
        return code;
    }

    public final int getDataInt(String key) {
        if (dataJson == null) {
            return 0;
        }
        return dataJson.optInt(key);
    }

    public final String getMsg() {
        return msg;
    }

    public final String getDataString(String key) {
        if (dataJson == null) {
            return "";
        }
        return dataJson.optString(key);
    }

    public final JSONObject getNestedObject(String key) {
        if (dataJson == null) {
            return null;
        }
        return dataJson.optJSONObject(key);
    }

    public final boolean isSuccess() {
        return code == 1;
    }

    /**
     * Unlike the other accessors this uses getJSONArray, which throws JSONException when the key
     * is missing or does not hold an array.
     */
    public final JSONArray getNestedArray(String key) throws JSONException {
        if (dataJson == null) {
            return null;
        }
        return dataJson.getJSONArray(key);
    }

    public final boolean hasData() {
        return !SdkUtils.isEmptyString(data);
    }

    public final JSONObject getDataJson() {
        return this.dataJson;
    }
}
