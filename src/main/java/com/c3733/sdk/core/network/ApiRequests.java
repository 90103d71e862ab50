/*
 * Builds and sends the SDK's network calls. Account, login, registration and payment calls fill a
 * RequestParams from SdkUtils.buildRequestParams with device and SDK values from
 * CoreApi.getSDKParam(), then post its JSON to a JsonRequest through postRequest or
 * postRequestWithFlags. Profile, article, card and SMS calls build a flat string map from
 * buildCommonParams and send it as a ParamRequest through postParams. Calls that depend on a login
 * read CoreApi.getUserInfo() and attach memId and userToken. InitCallback sets the cpId that
 * fetchCityId checks, and with no caller callback it calls fetchCityId itself once init succeeds.
 */
package com.c3733.sdk.core.network;

import android.content.Context;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.SdkVersionInfo;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util.SdkParam;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.params.PayParams;

import java.util.HashMap;
import java.util.Map;

/**
 * All SDK network requests.
 * Each method builds the request parameters and sends them
 * via {@link JsonRequest} or {@link ParamRequest}.
 */
public final class ApiRequests {

    /**
     * Counts consecutive failed city lookups. CityCallback raises it on each failure and sets it
     * back to 0 after the third failure.
     */
    static int cityRetryCount;
    /**
     * Set back to 0 by logout before the logout request is sent.
     */
    public static int sessionRetryCount;

    /**
     * Requests the city ID; clears it when no cpId is set.
     */
    public static void fetchCityId() {
        // With no cpId no request is made, and the city value held in sdkVersion is cleared.
        // Payment and login calls later send this value through setServer.
        if (SdkUtils.isEmptyString(CoreApi.getSDKParam().cpId)) {
            CoreApi.getSDKParam().sdkVersion = "";
        } else {
            postRequestWithFlags(
                    SdkUrls.ipInfoUrl + CoreApi.getSDKParam().cpId,
                    null, false, false, false,
                    new CityCallback());
        }
    }

    /**
     * Article list with a caller-chosen page size and the fixed classId 22. It needs a login,
     * because postParams is called with needToken true.
     */
    public static void fetchArticleList(int page, int pageSize, ResponseCallback cb) {
        Map<String, String> p = buildCommonParams();
        p.put("page", page + "");
        p.put("listRows", pageSize + "");
        p.put("classId", 22 + "");
        postParams(ApiUrls.messageUrl, p, true, cb);
    }

    /**
     * Same request as fetchArticleList, but the page size is fixed at 20.
     */
    public static void fetchArticlePage(int page, ResponseCallback cb) {
        Map<String, String> p = buildCommonParams();
        p.put("page", page + "");
        p.put("listRows", 20 + "");
        p.put("classId", 22 + "");
        postParams(ApiUrls.messageUrl, p, true, cb);
    }

    public static void showNotice(Context ctx) {
        RequestParams params = SdkUtils.buildRequestParams("notice");
        // Encryption and compression are on and retry is off. A failed request shows nothing, because
        // NoticeCallback ignores failures.
        postRequestWithFlags(SdkUrls.noticeUrl(), params.toJson().toString(), true, true, false,
                new NoticeCallback(ctx));
    }

    /**
     * InitCallback wraps cb. When cb is null, a successful init also reports SDK init success and
     * starts fetchCityId.
     */
    public static void fetchInitConfig(ResponseCallback cb) {
        String params = SdkUtils.buildInitParams().toString();
        postRequest(SdkUrls.initUrl(), params, true, true,
                new InitCallback(cb));
    }

    /**
     * The pay data travels in setters named for other things: serverid in network, productname in
     * screen, productdesc in language, attach in timezone, amount as a string in token, and roleid
     * in userId.
     */
    public static void requestPay(PayParams pay, ResponseCallback cb) {
        String url = PayUrls.payUrl();
        SdkParam param = CoreApi.getSDKParam();
        RequestParams rp = SdkUtils.buildRequestParams("pay");
        rp.setVersion(param.versionName);
        rp.setImei(param.agentId);
        rp.setMac(param.helper.mac);
        rp.setImsi(param.helper.imsi);
        rp.setNetwork(pay.serverid);
        rp.setScreen(pay.productname);
        rp.setLanguage(pay.productdesc);
        rp.setTimezone(pay.attach);
        rp.setToken(pay.amount + "");
        rp.setUserId(pay.roleid);
        // With no logged-in user the memId and userToken fields are not set, and the request is
        // still sent.
        Account acc = CoreApi.getUserInfo();
        if (acc != null) {
            rp.setExtra3(acc.memId);
            rp.setExtra7(acc.userToken);
        }
        // sdkVersion holds the city ID from CityCallback, or "" if the lookup has not succeeded.
        rp.setServer(param.sdkVersion);
        postRequest(url, rp.toJson().toString(), true, true, cb);
    }

    /**
     * Page number goes in extra2 and the phone number in extra1.
     */
    public static void requestPayRecord(String phone, int page, ResponseCallback cb) {
        String url = PayUrls.payRecordUrl();
        SdkParam param = CoreApi.getSDKParam();
        RequestParams rp = SdkUtils.buildRequestParams("payRecord");
        rp.setMac(param.helper.mac);
        rp.setImsi(param.helper.imsi);
        rp.setExtra2(page + "");
        rp.setExtra1(phone);
        Account acc = CoreApi.getUserInfo();
        if (acc != null) {
            rp.setExtra3(acc.memId);
            rp.setExtra7(acc.userToken);
        }
        postRequest(url, rp.toJson().toString(), true, true, cb);
    }

    /**
     * Uses the same URL and "registerMobile" action as registerByMobile. Nonce "0" marks a code
     * request here, and nonce "1" marks the actual registration.
     */
    public static void requestMobileCode(String phone, ResponseCallback cb) {
        String url = ApiResponse.getRegisterUrl();
        SdkParam param = CoreApi.getSDKParam();
        RequestParams rp = SdkUtils.buildRequestParams("registerMobile");
        rp.setChannelId(phone);
        rp.setVersion(param.versionName);
        rp.setImei(param.agentId);
        rp.setMac(param.helper.mac);
        rp.setImsi(param.helper.imsi);
        rp.setNonce("0");
        rp.setTimestamp(phone);
        rp.setServer(param.sdkVersion);
        // Retry is off, so a failed code request is not sent again automatically.
        postRequestWithFlags(url, rp.toJson().toString(), true, true, false, cb);
    }

    /**
     * The account name travels in channelId and the password in ip.
     */
    public static void login(String account, String password, ResponseCallback cb) {
        String url = ApiResponse.getLoginUrl();
        SdkParam param = CoreApi.getSDKParam();
        RequestParams rp = SdkUtils.buildRequestParams("login");
        rp.setChannelId(account);
        rp.setVersion(param.versionName);
        rp.setImei(param.agentId);
        rp.setMac(param.helper.mac);
        rp.setImsi(param.helper.imsi);
        rp.setIp(password);
        rp.setServer(param.sdkVersion);
        postRequest(url, rp.toJson().toString(), true, true, cb);
    }

    /**
     * Phone in channelId, password in ip, SMS code in sign, and nonce "1" to tell this apart from
     * requestMobileCode. The phone is also copied into timestamp.
     */
    public static void registerByMobile(String phone, String pass, String code,
            ResponseCallback cb) {
        String url = ApiResponse.getRegisterUrl();
        SdkParam param = CoreApi.getSDKParam();
        RequestParams rp = SdkUtils.buildRequestParams("registerMobile");
        rp.setChannelId(phone);
        rp.setVersion(param.versionName);
        rp.setImei(param.agentId);
        rp.setMac(param.helper.mac);
        rp.setImsi(param.helper.imsi);
        rp.setIp(pass);
        rp.setSign(code);
        rp.setNonce("1");
        rp.setTimestamp(phone);
        rp.setServer(param.sdkVersion);
        postRequest(url, rp.toJson().toString(), true, true, cb);
    }

    // ---------------------------------------------------------------
    // Private dispatch helpers
    // ---------------------------------------------------------------

    private static void postRequest(String url, String json, boolean encrypt, boolean compress,
            ResponseCallback cb) {
        // All three flags are passed as true, whatever encrypt and compress were given. A call
        // that needs other flags must use postRequestWithFlags.
        postRequestWithFlags(url, json, true, true, true, cb);
    }

    /**
     * The one place a JsonRequest is created. Every RequestParams-based call ends up here.
     */
    private static void postRequestWithFlags(String url, String json, boolean encrypt, boolean compress,
            boolean retry, ResponseCallback cb) {
        new JsonRequest(url, json, encrypt, compress, retry, cb).send();
    }

    /**
     * The map is changed in place: the token is added to it before sending.
     */
    private static void postParams(String url, Map<String, String> params, boolean needToken,
            ResponseCallback cb) {
        if (needToken) {
            Account acc = CoreApi.getUserInfo();
            // With no logged-in user the callback, if there is one, gets code -1 and a login
            // prompt, and nothing is sent.
            if (acc == null) {
                if (cb != null) {
                    cb.onFailure(-1, "请先登录");
                }
                return;
            }
            params.put("token", acc.userToken);
        }
        new ParamRequest(url, params, cb).send();
    }

    /**
     * The callback is null, so the result of the logout request is not reported to anyone.
     */
    public static void logout() {
        sessionRetryCount = 0;
        String url = ServerConfig.currentServer + "/sdk/logout.php";
        SdkParam param = CoreApi.getSDKParam();
        Account acc = CoreApi.getUserInfo();
        RequestParams rp = SdkUtils.buildRequestParams("logout");
        rp.setVersion(param.versionName);
        rp.setImei(param.agentId);
        rp.setMac(param.helper.mac);
        rp.setImsi(param.helper.imsi);
        // When no user is logged in, memId, token and username are sent as empty strings rather
        // than left unset.
        rp.setExtra3(acc == null ? "" : acc.memId);
        rp.setExtra7(acc == null ? "" : acc.userToken);
        rp.setChannelId(acc == null ? "" : acc.username);
        rp.setServer(param.sdkVersion);
        postRequest(url, rp.toJson().toString(), true, true, null);
    }

    /**
     * Guest registration sends only device and SDK values; no account data is supplied.
     */
    public static void registerGuest(ResponseCallback cb) {
        String url = ServerConfig.currentServer + "/sdk/registerOne.php";
        SdkParam param = CoreApi.getSDKParam();
        RequestParams rp = SdkUtils.buildRequestParams("registerOne");
        rp.setVersion(param.versionName);
        rp.setMac(param.helper.mac);
        rp.setImsi(param.helper.imsi);
        rp.setImei(param.agentId);
        rp.setServer(param.sdkVersion);
        postRequest(url, rp.toJson().toString(), true, true, cb);
    }

    /**
     * The amount goes in token and pay_token in area, the same layout the other pay-channel calls
     * use.
     */
    public static void requestAlipay(PayParams pay, ResponseCallback cb) {
        String url = PayUrls.alipayUrl();
        RequestParams rp = SdkUtils.buildRequestParams("alipay");
        rp.setToken(pay.amount + "");
        Account acc = CoreApi.getUserInfo();
        if (acc != null) {
            rp.setExtra3(acc.memId);
            rp.setExtra7(acc.userToken);
        }
        rp.setArea(pay.pay_token);
        postRequest(url, rp.toJson().toString(), true, true, cb);
    }

    /**
     * Needs a login; the nickname is added to the common map.
     */
    public static void updateNickname(String nick, ResponseCallback cb) {
        Map<String, String> p = buildCommonParams();
        p.put("nickname", nick);
        postParams(ApiUrls.changeInfoUrl, p, true, cb);
    }

    /**
     * Account name in channelId and password in ip, posted to registerNew.php on the current
     * server.
     */
    public static void registerAccount(String account, String password, ResponseCallback cb) {
        String url = ServerConfig.currentServer + "/sdk/registerNew.php";
        SdkParam param = CoreApi.getSDKParam();
        RequestParams rp = SdkUtils.buildRequestParams("registerNew");
        rp.setVersion(param.versionName);
        rp.setChannelId(account);
        rp.setImei(param.agentId);
        rp.setImsi(param.helper.imsi);
        rp.setMac(param.helper.mac);
        rp.setIp(password);
        rp.setServer(param.sdkVersion);
        postRequest(url, rp.toJson().toString(), true, true, cb);
    }

    /**
     * No token is needed here, so a user who is not logged in can reset a password.
     */
    public static void resetPassword(String phone, String code, String newPass,
            ResponseCallback cb) {
        Map<String, String> p = buildCommonParams();
        p.put("phone", phone);
        p.put("code", code);
        // The new password is RSA-encrypted with the public key that InitCallback saves from the
        // init "rsa" field.
        p.put("password", SdkUtils.rsaEncrypt(newPass, SdkConfig.getPublishKey()));
        postParams(ApiUrls.resetPasswordUrl, p, false, cb);
    }

    /**
     * Reports the host app's package name without a token. DefaultCallback passes the response to
     * ActivityManager.
     */
    public static void reportPackage() {
        Map<String, String> p = buildCommonParams();
        p.put("packageName", GameSDK.defaultSDK().getContext().getPackageName());
        postParams(ApiUrls.gameReadUrl, p, false, new DefaultCallback());
    }

    /**
     * Sends only the user's memId and token, if a user is logged in.
     */
    public static void requestPtb(ResponseCallback cb) {
        String url = PayUrls.ptbGetUrl();
        RequestParams rp = SdkUtils.buildRequestParams("getptb");
        Account acc = CoreApi.getUserInfo();
        if (acc != null) {
            rp.setExtra3(acc.memId);
            rp.setExtra7(acc.userToken);
        }
        postRequest(url, rp.toJson().toString(), true, true, cb);
    }

    /**
     * Amount in token and pay_token in area. The carrier is chosen from pay_type below.
     */
    public static void requestNowPay(PayParams pay, ResponseCallback cb) {
        String url = PayUrls.nowpayUrl();
        RequestParams rp = SdkUtils.buildRequestParams("nowpay");
        rp.setToken(pay.amount + "");
        Account acc = CoreApi.getUserInfo();
        if (acc != null) {
            rp.setExtra3(acc.memId);
            rp.setExtra7(acc.userToken);
        }
        // Each code maps to at most one carrier, for example "12" gives "nowpay_ali". A pay_type
        // not listed leaves carrier unset.
        if ("12".equals(pay.pay_type)) {
            rp.setCarrier("nowpay_ali");
        }
        if ("11".equals(pay.pay_type)) {
            rp.setCarrier("nowpay_union");
        }
        if ("1310".equals(pay.pay_type)) {
            rp.setCarrier("nowpay_wx_plguin");
        }
        if ("13".equals(pay.pay_type)) {
            rp.setCarrier("nowpay_wx_wap");
        }
        if ("50".equals(pay.pay_type)) {
            rp.setCarrier("nowpay_baidu");
        }
        if ("25".equals(pay.pay_type)) {
            rp.setCarrier("nowpay_qq");
        }
        rp.setArea(pay.pay_token);
        postRequest(url, rp.toJson().toString(), true, true, cb);
    }

    /**
     * Needs a login; sends the card ID with the common fields.
     */
    public static void fetchCardPass(String cardId, ResponseCallback cb) {
        Map<String, String> p = buildCommonParams();
        p.put("cardId", cardId);
        postParams(ApiUrls.cardGetUrl, p, true, cb);
    }

    /**
     * Needs a login; sends the real name and ID number as plain map values.
     */
    public static void verifyRealName(String realName, String idNo, ResponseCallback cb) {
        Map<String, String> p = buildCommonParams();
        p.put("realName", realName);
        p.put("idCard", idNo);
        postParams(ApiUrls.certificationUrl, p, true, cb);
    }

    public static void fetchUserInfo(ResponseCallback cb) {
        Map<String, String> p = buildCommonParams();
        p.put("returnErr", "1");
        // On success UserInfoCallback parses the user info and then calls fetchUserInfoEx with the
        // same cb. So cb receives the second response, not this one.
        postParams(ApiUrls.userInfoUrl, p, true, new UserInfoCallback(cb));
    }

    public static void requestPtbPay(PayParams pay, ResponseCallback cb) {
        String url = PayUrls.ptbPayUrl();
        RequestParams rp = SdkUtils.buildRequestParams("ptbpay");
        rp.setToken(pay.amount + "");
        // The session ID is amount times the SDK param retryCount, truncated to an int. For
        // example, amount 6 and retryCount 10 give "60".
        rp.setSessionId((int) (pay.amount * CoreApi.getSDKParam().retryCount) + "");
        Account acc = CoreApi.getUserInfo();
        if (acc != null) {
            rp.setExtra3(acc.memId);
            rp.setExtra7(acc.userToken);
        }
        rp.setArea(pay.pay_token);
        postRequest(url, rp.toJson().toString(), true, true, cb);
    }

    public static void sendVerifyCode(String phone, String type, ResponseCallback cb) {
        Map<String, String> p = buildCommonParams();
        p.put("phone", phone);
        p.put("type", type);
        // Type "4" is the only type sent without a token. Any other type, such as "1", fails at
        // once with code -1 when no user is logged in.
        postParams(ApiUrls.smsSendUrl, p, !"4".equals(type), cb);
    }

    /**
     * Builds a new map on each call, so callers can add keys freely.
     */
    private static Map<String, String> buildCommonParams() {
        Map<String, String> requestMap = new HashMap();
        // The numeric version code is sent as a decimal string.
        requestMap.put("versionCode", new StringBuilder(String.valueOf(SdkVersionInfo.getInstance().versionCode)).toString());
        requestMap.put("channel", SdkUtils.getChannelName(CoreApi.getSDKParam().agentId));
        // The "imei" key holds the SDK param versionName. The device ID goes under "uuid".
        requestMap.put("imei", CoreApi.getSDKParam() == null ? "" : CoreApi.getSDKParam().versionName);
        // "from" is always "3" in these form requests.
        requestMap.put("from", "3");
        requestMap.put("uuid", SdkConfig.getDeviceId());
        requestMap.put("gameId", SdkConfig.getInstance().gameId);
        return requestMap;
    }

    /**
     * Second step of fetchUserInfo. hint is fixed at 0, and UserInfoExCallback wraps cb.
     */
    public static void fetchUserInfoEx(ResponseCallback cb) {
        Map<String, String> p = buildCommonParams();
        p.put("hint", 0 + "");
        postParams(ApiUrls.userInfoExUrl, p, true, new UserInfoExCallback(cb));
    }

    /**
     * Same layout as the other pay-channel calls, with the fixed carrier "shengpayh5".
     */
    public static void requestShengPay(PayParams pay, ResponseCallback cb) {
        String url = PayUrls.shengpayUrl();
        RequestParams rp = SdkUtils.buildRequestParams("shengpay");
        rp.setToken(pay.amount + "");
        Account acc = CoreApi.getUserInfo();
        if (acc != null) {
            rp.setExtra3(acc.memId);
            rp.setExtra7(acc.userToken);
        }
        rp.setArea(pay.pay_token);
        rp.setCarrier("shengpayh5");
        postRequest(url, rp.toJson().toString(), true, true, cb);
    }

    /**
     * Needs a login; sends the phone number and its SMS code.
     */
    public static void bindPhone(String phone, String code, ResponseCallback cb) {
        Map<String, String> p = buildCommonParams();
        p.put("phone", phone);
        p.put("code", code);
        postParams(ApiUrls.bindPhoneUrl, p, true, cb);
    }

    /**
     * Always asks for page 1 with classId 0.
     */
    public static void fetchCardList(ResponseCallback cb) {
        Map<String, String> p = buildCommonParams();
        p.put("page", "1");
        p.put("classId", "0");
        postParams(ApiUrls.cardIndexUrl, p, true, cb);
    }

    public static void queryOrder(PayParams pay, ResponseCallback cb) {
        String url = PayUrls.queryOrderUrl();
        SdkParam param = CoreApi.getSDKParam();
        RequestParams rp = SdkUtils.buildRequestParams("queryOrder");
        rp.setMac(param.helper.mac);
        rp.setImsi(param.helper.imsi);
        Account acc = CoreApi.getUserInfo();
        if (acc != null) {
            rp.setExtra3(acc.memId);
            rp.setExtra7(acc.userToken);
        }
        // The order ID travels in pkg.
        rp.setPkg(pay.order_id);
        postRequest(url, rp.toJson().toString(), true, true, cb);
    }

    /**
     * Same fields as bindPhone, posted to the unbind URL.
     */
    public static void unbindPhone(String phone, String code, ResponseCallback cb) {
        Map<String, String> p = buildCommonParams();
        p.put("phone", phone);
        p.put("code", code);
        postParams(ApiUrls.unbindPhoneUrl, p, true, cb);
    }

    /**
     * Both the old and the new password are RSA-encrypted with the saved public key before
     * sending.
     */
    public static void changePassword(String oldPass, String newPass, ResponseCallback cb) {
        Map<String, String> p = buildCommonParams();
        p.put("password", SdkUtils.rsaEncrypt(oldPass, SdkConfig.getPublishKey()));
        p.put("newPassword", SdkUtils.rsaEncrypt(newPass, SdkConfig.getPublishKey()));
        postParams(ApiUrls.changePasswordUrl, p, true, cb);
    }
}
