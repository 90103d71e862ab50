/*
 * Gathers the SDK's shared helpers: device identity capture, screen measurement and scaling,
 * hashing and RSA signing, gzip and the salted text encoding used on request and response bodies,
 * request-parameter and cache-entry building, and code-built views, drawables and animations.
 * Outgoing bodies go through toRequestBytes (salt-encode, then gzip). Incoming ones come back
 * through readStream, which undoes the same steps in reverse. The salt comes from
 * CoreApi.getSDKParam(), so encodeData, decodeData and the request builders all need the SDK
 * parameters to be loaded before they are called. Sizes in the view factories come from
 * scaleToScreen, so they follow the device's shorter screen side.
 */
package com.c3733.sdk.core.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.network.RequestParams;
import com.c3733.sdk.core.network.ServerConfig;
import com.c3733.sdk.core.task.CacheEntry;
import com.c3733.sdk.core.task.Request;
import com.c3733.sdk.core.task.Response;
import com.c3733.sdk.core.task.ResponseHeaders;
import com.c3733.sdk.core.util2.Base64Codec;
import com.c3733.sdk.core.util2.FileUtil;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.core.util2.Signer;
import com.c3733.sdk.utils.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class SdkUtils {

    /**
     * Device identity fields are filled only by the Context constructor and stay null after the
     * no-argument one. buildInitParams sends values under these names, read from sdkParam.helper,
     * as extra4, device info and extra5.
     */
    public String deviceId;
    public String deviceInfo;
    /**
     * Kept as "aa" when the no-argument constructor is used; the Context constructor replaces it
     * with the WebView user agent.
     */
    public String userAgent = "aa";
    public String mac;
    public String imsi;

    public SdkUtils() {
    }

    /**
     * Reads telephony, Wi-Fi and WebView data once, so the values are fixed for the life of the
     * instance. The WebView is built from the SDK's activity context rather than the passed one,
     * so GameSDK must already hold an activity. The call also has to run on the main thread, where
     * WebView may be created.
     */
    public SdkUtils(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            this.deviceId = tm == null ? "" : tm.getDeviceId();
            // Joins the line number and the OS release, for example an empty number and release 10
            // give "||android10". A null number from the TelephonyManager becomes the text "null".
            this.deviceInfo = (tm == null ? "" : tm.getLine1Number()) + "||android" + Build.VERSION.RELEASE;
            this.imsi = tm == null ? "" : tm.getSubscriberId();
        } catch (SecurityException e) {
            // No phone-state permission, or a system that keeps these ids from apps: sent as unknown
            this.deviceId = this.imsi = "";
            this.deviceInfo = "||android" + Build.VERSION.RELEASE;
        }
        // Wi-Fi is looked up through the application context. A missing manager or missing
        // connection info leaves mac as an empty string instead of null.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
        this.mac = wifiInfo == null ? "" : wifiInfo.getMacAddress();
        // A throwaway WebView is built only to read the default user agent string that its
        // settings report.
        WebView webView = new WebView(GameSDK.defaultSDK().getActivityContext());
        webView.layout(0, 0, 0, 0);
        this.userAgent = webView.getSettings().getUserAgentString();
    }

    // region Utils
    public static String addZToJson(String json, String z) {
        // If json parses as an object, returns it with a "z" key set (replacing any existing one).
        // On any parse failure the input string is returned unchanged, so callers never get null
        // back for non-null input.
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("z", z);
            json = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Uses system-wide display metrics, not a window's, so multi-window sizes are ignored. A
     * square display returns false.
     */
    public static boolean isPortrait() {
        Resources resources = Resources.getSystem();
        int widthPixels = resources.getDisplayMetrics().widthPixels;
        int heightPixels = resources.getDisplayMetrics().heightPixels;
        return widthPixels < heightPixels;
    }

    /**
     * Both screen getters read the system resources, while the getDisplay variants below use the
     * given context's resources, which can differ under configuration overrides.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * True as soon as any active network is reported, without checking that it is connected. It
     * throws if the connectivity service is unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectMgr.getActiveNetworkInfo() != null;
    }

    public static void shakeView(View view) {
        // The offset is 5dp either side. With 7 repeats in REVERSE mode the 10 ms slide runs 8
        // times, so the whole shake lasts about 80 ms.
        int shakeValue = dpToPx(5);
        TranslateAnimation ta = new TranslateAnimation(-shakeValue, shakeValue, 0, 0);
        ta.setRepeatCount(7);
        ta.setInterpolator(new LinearInterpolator());
        ta.setRepeatMode(Animation.REVERSE);
        ta.setDuration(10L);
        view.startAnimation(ta);
    }

    public static String md5Hex(String message) {
        String md5StrBuff = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Hashes the string's bytes in the platform default charset, so non-ASCII input
            // depends on that charset.
            byte[] b = md.digest(message.getBytes());
            StringBuffer buf = new StringBuffer();
            for (int offset = 0; offset < b.length; offset++) {
                // Turns the signed byte into 0..255 and left-pads single hex digits. For example,
                // byte -1 becomes 255 and then "ff", and byte 10 becomes "a" and then "0a", which
                // gives a fixed 32-character lowercase result.
                int i = b[offset];
                if (i < 0) i += 256;
                String hexString = Integer.toHexString(i);
                if (hexString.length() == 1) buf.append("0" + hexString);

                if (hexString.length() != 1) buf.append(hexString);
            }
            md5StrBuff = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5StrBuff;
    }

    public static String rsaSign(String message, String privateKey) {
        String signStr = null;
        try {
            // Expects a Base64 PKCS#8 RSA private key and signs the UTF-8 bytes with SHA1withRSA.
            // Any failure, including a malformed key, returns null rather than throwing.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
            KeyFactory keyf;
            keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(message.getBytes("UTF-8"));
            byte[] signed = signature.sign();

            signStr = Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signStr;
    }

    public static void gzip(InputStream is, OutputStream os) throws IOException {
        // Copies in 1 KB blocks until end of stream. Closing the GZIP stream also closes os, so
        // the caller's output stream is no longer usable afterwards. The input stream is left
        // open.
        GZIPOutputStream gos = new GZIPOutputStream(os);
        int count;
        byte data[] = new byte[1024];
        while ((count = is.read(data, 0, 1024)) != -1) {
            gos.write(data, 0, count);
        }
        gos.finish();
        gos.close();
    }

    public static String gunzipToString(InputStream gzip) {
        GZIPInputStream gis = null;
        ByteArrayOutputStream bos = null;
        String js = null;
        if (gzip != null) {
            try {
                // Returns null both for a null stream and for any read or format error. The
                // inflated bytes are turned into text with the platform default charset.
                gis = new GZIPInputStream(gzip);
                bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int r = 0;
                // The read loop stops at the first read that returns 0 or -1, so everything
                // inflated before that point is kept.
                while ((r = gis.read(buf)) > 0) {
                    bos.write(buf, 0, r);
                }
                js = new String(bos.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (gis != null)
                    try {
                        gis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (bos != null)
                    try {
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
        return js;
    }

    // Reads the stream (gunzipping it if needed) and optionally decodes the salted payload
    public static String readStream(InputStream is, boolean decode, boolean gzipped) {
        if (is == null) return null;
        // Gunzipping comes before decoding because toRequestBytes encodes first and gzips last. A
        // failed gunzip gives null, which decodeData then passes on as null.
        String result = gzipped ? gunzipToString(is) : FileUtil.readString(is);
        if (decode) result = decodeData(result);
        return result;
    }

    public static byte[] gzipBytes(byte[] input) {
        byte[] compressed = null;
        // Works fully in memory. Any IOException from gzip makes the method return null instead of
        // partial output.
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(input);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            gzip(in, out);
            compressed = out.toByteArray();
            out.flush();
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            compressed = null;
        }
        return compressed;
    }

    // Optionally encodes the data with the salt and gzips it
    public static byte[] toRequestBytes(String data, boolean encode, boolean gzip) {
        if (data == null) return null;
        // With neither flag set, the raw bytes in the default charset are returned. Otherwise the
        // salted encoding is applied before compression, which is the order readStream undoes.
        if (!encode && !gzip) return data.getBytes();
        if (encode) data = encodeData(data);
        return gzip ? gzipBytes(data.getBytes()) : data.getBytes();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstalled = false;
        try {
            // Any exception, NameNotFoundException included, counts as not installed.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            isInstalled = true;
        } catch (Exception e) {
        }
        return isInstalled;
    }

    public static EditText createPasswordEditText(Context context, String hintStr, int borderColor, int focusedBorderColor) {
        EditText pwdEt = createEditText(context, hintStr, borderColor, focusedBorderColor);
        // The transformation method masks the text, and the password input variation keeps
        // keyboards from suggesting or saving it.
        pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return pwdEt;
    }

    public static String buildRequestBody(String orderNums) {
        SdkParam param = CoreApi.getSDKParam();
        StringBuilder sb = new StringBuilder();
        Account account = CoreApi.getUserInfo();
        String userToken = account == null ? "" : account.userToken;
        // The token is MD5(MD5(userToken + "float") + clientKey) in hex. Without a logged-in
        // account the user token is empty, so the inner hash covers just "float". The SDK
        // parameters must be loaded, since clientKey is read here.
        String paramToken = md5Hex(md5Hex(userToken + "float") + param.clientKey);
        // Builds a form-style body. The data part is the salted encoding of {"order_num":
        // orderNums}, so the server has to reverse encodeData to read it. Values are appended as
        // they are, without URL encoding.
        sb.append("user_token=").append(userToken)
                .append("&param_token=").append(paramToken)
                .append("&session_id=").append(param == null ? "" : param.sessionId == null ? "" : param.sessionId)
                .append("&data=").append(encodeData(buildOrderJson(orderNums)));
        return sb.toString();
    }

    private static String buildOrderJson(String orderNums) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            // A null orderNums leaves the key out, because JSONObject.put with a null value
            // removes the key, so "{}" is sent.
            jsonObject.put("order_num", orderNums);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String encodeData(String data) {
        // The salt is the SDK parameter alphabet. Each character code of the Base64 text is offset
        // by the salt character at the same position, and the salt repeats cyclically.
        char[] salt = CoreApi.getSDKParam().alphabet; //获取盐值
        if (data != null) {
            // The chunked Base64 form inserts CRLF line breaks, and those characters are salted
            // along with the rest.
            byte[] bytes = org.apache.commons.codec.binary.Base64.encodeBase64Chunked(data.getBytes());
            String base64En = new String(bytes);
            StringBuffer sb = new StringBuffer();

            char[] entBytes = base64En.toCharArray();
            sb.append("z");
            for (int i = 0; i < entBytes.length; i++) {
                // Char plus char is int arithmetic, so a decimal number is appended and not a
                // character. For example, Base64 'Q' (81) with a salt char of code 2 appends "83".
                // The output looks like "z83_…_m".
                sb.append(entBytes[i] + salt[i % salt.length]);
                sb.append("_");
            }
            // Removes the trailing separator left by the loop. For null input the method returns
            // an empty string instead of null.
            sb.deleteCharAt(sb.length() - 1);//删除最后一个 _
            sb.append("m");
            return sb.toString();
        }
        return "";
    }

    public static String decodeData(String data) {
        char[] salt = CoreApi.getSDKParam().alphabet;//获取盐值
        if (data == null) return null;
        // Only text framed by a leading "z" and trailing "m" is decoded. Unframed text gives an
        // empty string, and null gives null.
        if ((data.startsWith("z") && data.endsWith("m"))) {
            StringBuffer sb = new StringBuffer(data);
            sb.deleteCharAt(0);//删除开头z
            sb.deleteCharAt(sb.length() - 1);//删除结尾m
            String payload = sb.toString();
            // Each underscore-separated number minus the salt code at the same cyclic position
            // restores one Base64 character. For example, "83" with salt code 2 gives 81, which is
            // 'Q'. A non-numeric piece, such as the empty payload of "zm", throws
            // NumberFormatException from here.
            String entStr[] = payload.split("_");
            StringBuffer base64 = new StringBuffer();

            for (int i = 0; i < entStr.length; i++) {
                base64.append((char) (Integer.parseInt(entStr[i]) - salt[i % salt.length]));
            }
            // The restored text still contains the CRLF characters from chunked encoding. Base64
            // decoding in commons-codec skips characters outside the alphabet, so they do no harm.
            String base64De = base64Decode(base64.toString());
            return base64De;
        }
        return "";
    }

    public static String decodeWithKey(String key, String data) {
        // Same framing and arithmetic as decodeData, but the salt is the characters of the given
        // key instead of the SDK alphabet, so no SDK parameters are needed. A null key throws
        // before data is looked at.
        char[] salt = key.toCharArray();//获取盐值
        if (data == null) return null;
        if (!(data.startsWith("z") && data.endsWith("m"))) return "";

        StringBuffer sb = new StringBuffer(data);
        sb.deleteCharAt(0);//删除开头z
        sb.deleteCharAt(sb.length() - 1);//删除结尾m
        String payload = sb.toString();
        String entStr[] = payload.split("_");
        StringBuffer base64 = new StringBuffer();

        for (int i = 0; i < entStr.length; i++) {
            base64.append((char) (Integer.parseInt(entStr[i]) - salt[i % salt.length]));
        }
        String base64De = base64Decode(base64.toString());
        return base64De;
    }

    public static String base64Decode(String str) {
        // Decoded bytes become text in the platform default charset, matching encodeData, which
        // took its bytes the same way.
        byte[] bytes = org.apache.commons.codec.binary.Base64.decodeBase64(new String(str).getBytes());
        return new String(bytes);
    }

    public static ProgressBar createLoadingBar(Context context) {
        // A horizontal bar with square corners, a white track and an orange fill.
        return createProgressBar(context, 0xFFFFFFFF, 0xFFFF6905, 0);
    }

    public static ProgressBar createProgressBar(Context context, int bgColor, int pbColor, float radius) {
        // Uses the horizontal style so the bar reflects a progress level instead of spinning.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(progressBar.hashCode());
        Drawable backgroundDrawable = SdkUtils.createRoundedDrawable(bgColor, radius);
        Drawable progressDrawable = SdkUtils.createRoundedDrawable(pbColor, radius);
        // Clipping from the left edge makes the fill grow left to right as the progress level
        // rises.
        ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, clipDrawable});
        // The background and progress ids tell ProgressBar which layer to clip by level. Without
        // them the fill would not track progress.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layerDrawable);

        return progressBar;
    }

    // region create
    public static EditText createEditText(Context context, String hintStr, int borderColor, int focusedBorderColor) {
        // The default corner radius is 5 units of the 750px design width, scaled to the screen.
        return createEditText(context, hintStr, borderColor, focusedBorderColor, scaleToScreen(5));
    }

    public static EditText createEditText(Context context, String hintStr, int borderColor, int focusedBorderColor, float corner) {
        EditText editText = new EditText(context);
        // Gives the view an id from its identity hash instead of leaving it without an id. The
        // same is done for the other created views.
        editText.setId(editText.hashCode());
        editText.setPadding(
                scaleToScreen(20),
                scaleToScreen(20),
                scaleToScreen(20),
                scaleToScreen(20));
        StateListDrawable editTextBg = new StateListDrawable();
        // StateListDrawable picks the first matching state, so the focused entry must come before
        // the empty catch-all. Added the other way round, the focused border would never appear.
        editTextBg.addState(new int[]{android.R.attr.state_focused},
                createBorderedDrawable(0, corner, scaleToScreen(1), focusedBorderColor));
        editTextBg.addState(new int[]{}, createBorderedDrawable(0, corner, scaleToScreen(1), borderColor));
        editText.setBackgroundDrawable(editTextBg);
        editText.setSingleLine();
        editText.setHintTextColor(0xFFCCCCCC);
        editText.setHint(hintStr);
        editText.setTextColor(0xFF767475);
        // Text size is in raw pixels taken from the design scale. For example, 28 on a 1080px
        // short side becomes 40px.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(28));
        editText.setGravity(Gravity.CENTER_VERTICAL);
        return editText;
    }

    public static ImageView createImageView(Context context, String path) {
        ImageView imageView = new ImageView(context);
        imageView.setId(imageView.hashCode());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image is stretched to the view's bounds with FIT_XY. Loading the bitmap is left to
        // ResourceUtil with the given path.
        imageView.setImageBitmap(ResourceUtil.getBitmap(path));
        return imageView;
    }

    public static TextView createTextView(Context context, String string, int textColor, float textSize) {
        // Defaults to centred, non-bold text. The size is in pixels, not sp.
        return createTextView(context, string, textColor, Gravity.CENTER, false, textSize);
    }

    public static TextView createTextView(Context context,
                                          String text,
                                          int textColor,
                                          int gravity,
                                          boolean bold,
                                          float textSize) {
        TextView textView = new TextView(context);
        textView.setId(textView.hashCode());
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setGravity(gravity);
        if (bold) textView.getPaint().setFakeBoldText(true);
        return textView;
    }

    public static CacheEntry buildCacheEntry(Request request, Response networkResponse) {
        long now = System.currentTimeMillis();
        // Headers must be non-null. The Date header, if it parses, becomes serverDate, and
        // otherwise serverDate stays 0.
        Map<String, String> headers = networkResponse.headers;
        long serverDate = 0;
        String serverEtag = null;
        String headerValue;
        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = parseHttpDate(headerValue);
        }

        headerValue = headers.get("Cache-Control");
        if (headerValue != null) {
            // Only the no-cache and no-store tokens change the outcome: either one makes the
            // method return null, so nothing is cached.
            String[] tokens = headerValue.split(",");
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i].trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        Long.parseLong(token.substring(8));
                    } catch (Exception e) {
                    }
                } else if (token.equals("must-revalidate")
                        || token.equals("proxy-revalidate")) {
                }
            }
        }

        headerValue = headers.get("Expires");
        if (headerValue != null) {
            parseHttpDate(headerValue);
        }

        serverEtag = headers.get("ETag");

        CacheEntry entry = new CacheEntry();
        entry.data = networkResponse.data;
        // Freshness is counted from local time and the request's cacheMinutes, not from server
        // headers. For example, 5 minutes gives now + 300000 ms.
        entry.ttl = now + request.cacheMinutes * 60 * 1000;
        entry.etag = serverEtag;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        return entry;
    }

    public static String getHeader(ResponseHeaders response, String name) {
        // Looks up the name exactly as given in the headers map.
        return response.getHeaders().get(name);
    }

    public static RequestParams buildRequestParams(String order_code) {
        SdkParam sdkParam = CoreApi.getSDKParam();
        RequestParams requestParams = new RequestParams();
        requestParams.setAppId(sdkParam.appId);
        // Platform "1" and mode "0" are constants in every request built here.
        requestParams.setPlatform("1");
        requestParams.setMode(0 + "");
        requestParams.setGameId(sdkParam.gameId + "");
        // extra6 signs the order code together with the current time in milliseconds, so two calls
        // made at different moments get different values.
        requestParams.setExtra6(Signer.sign(order_code, System.currentTimeMillis(), sdkParam.clientKey));
        // The tag signs the query string as it stands at this point, so it covers only the fields
        // set before this line.
        requestParams.setTag(Signer.sign(requestParams.toQueryString(), sdkParam.clientKey));
        return requestParams;
    }

    public static JSONObject buildInitParams() {
        SdkParam sdkParam = CoreApi.getSDKParam();
        // Starts from the "init" parameter set and adds device fields, the user agent and the init
        // data afterwards.
        RequestParams requestParams = buildRequestParams("init");
        requestParams.setExtra4(sdkParam.helper.deviceId);
        requestParams.setDeviceInfo(sdkParam.helper.deviceInfo);
        requestParams.setExtra5(sdkParam.helper.userAgent);
        requestParams.setInitData(sdkParam.initData);
        return requestParams.toJson();
    }

    public static void openUriIntent(Context context, String uri, String pkgname) {
        try {
            Logger.info("open url", uri);
            // The URI is parsed with no flags. A syntax error and a start failure, such as no
            // matching activity, each produce their own toast and are logged instead of being
            // thrown.
            Intent intent = Intent.parseUri(uri, 0);
            // A new task is needed because the context may be an application context and not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A null, empty or "null" package leaves the intent free to resolve to any app.
            if (!isEmptyString(pkgname))
                intent.setPackage(pkgname);
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            ToastUtil.showShortToast("uri解析失败");
            Logger.error(e);
        } catch (Exception e) {
            ToastUtil.showShortToast("未找到相关应用");
            Logger.error(e);
        }
    }

    public static void openGameBoxApp() {
        // If the fixed package is installed, its launch intent is started. Otherwise the update
        // URL from ServerConfig is opened through openUriIntent.
        if (isPackageInstalled(GameSDK.defaultSDK().getContext(), "com.a3733.gamebox")) {
            Context context = GameSDK.defaultSDK().getContext();
            if (isEmptyString("com.a3733.gamebox")) {
                ToastUtil.showShortToast("包名不能为空");
            } else {
                try {
                    Logger.info("open app", "com.a3733.gamebox");
                    // getLaunchIntentForPackage can return null. The resulting exception is caught
                    // below and shown as a toast.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.a3733.gamebox");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.a3733.gamebox");
                    context.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showShortToast("未找到相关应用");
                    Logger.error(e);
                }
            }
        } else {
            openUriIntent(GameSDK.defaultSDK().getContext(), ServerConfig.getUpdateUrl(), null);
        }
    }

    public static long parseHttpDate(String dateStr) {
        long httpDate = 0;
        // Uses the RFC 1123 pattern with a US locale, so English day and month names parse on any
        // device locale. Text that does not parse gives 0.
        SimpleDateFormat rfc1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        try {
            Date date = rfc1123.parse(dateStr);
            httpDate = date.getTime();
        } catch (ParseException parseException) {
        }
        return httpDate;
    }
    // endregion

    public static void copyToClipboard(Context activity, String str) {
        // Only API levels above HONEYCOMB use ClipData. Level 11 and below take the older text
        // clipboard.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("simple text", str);
            cmb.setPrimaryClip(clipData);
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(str);
        }
    }
    // endregion

    // region 动画
    public static Animation createTranslateAnimation(
            int oldX, int newX,
            int oldY, int newY,
            long duration,
            boolean isFillAfter,
            int repeatCount,
            int repeatMode) {
        // A general translation factory. Offsets are absolute pixels, and the repeat and fill
        // settings are applied as passed.
        TranslateAnimation anim = new TranslateAnimation(oldX, newX, oldY, newY);
        anim.setDuration(duration);
        anim.setRepeatCount(repeatCount);
        anim.setRepeatMode(repeatMode);
        anim.setFillAfter(isFillAfter);
        return anim;
    }

    public static Animation createSlideInAnimation(int startX) {
        // Slides in from startX to the view's own position in 300 ms, without keeping the final
        // transform.
        return createTranslateAnimation(startX, 0, 0, 0,
                300L, false, 0, Animation.RESTART);
    }

    public static Animation createSlideOutAnimation(int endX) {
        // Slides out from the view's position to endX in 300 ms, then snaps back because
        // fill-after is off.
        return createTranslateAnimation(0, endX, 0, 0,
                300L, false, 0, Animation.RESTART);
    }

    public static Animation createZoomOutAnimation() {
        // Scaling from 1.2 down to 1 while fading in from 0 to 1. Passing true makes both
        // animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(createScaleAnimation(1.2f, 1f, 1.2f, 1f,
                300L,
                false,
                0,
                Animation.RESTART));
        animationSet.addAnimation(createAlphaAnimation(0, 1, 300L,
                false,
                0,
                Animation.RESTART));
        return animationSet;
    }

    public static Animation createShrinkAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // The reverse effect: shrinking to 0.8 while fading out from 1 to 0.
        animationSet.addAnimation(createScaleAnimation(1f, 0.8f, 1f, 0.8f,
                300L,
                false,
                0,
                Animation.RESTART));
        animationSet.addAnimation(createAlphaAnimation(1, 0, 300L,
                false,
                0,
                Animation.RESTART));
        return animationSet;
    }

    public static Animation createAlphaAnimation(int oldAlpha, int newAlpha,
                                                 long duration,
                                                 boolean isFillAfter,
                                                 int repeatCount,
                                                 int repeatMode) {
        // Alpha values arrive as ints, so only fully transparent (0) and fully opaque (1)
        // endpoints can be expressed.
        AlphaAnimation anim = new AlphaAnimation(oldAlpha, newAlpha);
        anim.setDuration(300L);
        anim.setRepeatCount(0);
        anim.setRepeatMode(Animation.RESTART);
        anim.setFillAfter(false);
        return anim;
    }

    public static Animation createFadeInAnimation() {
        return createAlphaAnimation(0, 1,
                300L, false, 0, Animation.RESTART);
    }

    public static Animation createFadeOutAnimation() {
        return createAlphaAnimation(1, 0,
                300L, false, 0, Animation.RESTART);
    }

    public static Animation createScaleAnimation(float oldXScale, float newXScale,
                                                 float oldYScale, float newYScale,
                                                 long duration,
                                                 boolean isFillAfter,
                                                 int repeatCount,
                                                 int repeatMode) {
        // The scale pivots on the view's centre, at 0.5 of its own width and height, so it grows
        // or shrinks in place.
        ScaleAnimation anim = new ScaleAnimation(oldXScale, newXScale, oldYScale, newYScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300L);
        anim.setRepeatCount(0);
        anim.setRepeatMode(Animation.RESTART);
        anim.setFillAfter(false);
        return anim;
    }
    // endregion

    // region Utils
    public static boolean isEmptyString(String str) {
        // The literal text "null" in any case counts as empty, in addition to null and "".
        return str == null
                || str.length() == 0
                || "null".equalsIgnoreCase(str);
    }

    public static boolean isNotEmptyString(String str) {
        return !isEmptyString(str);
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();

        String result = "";

        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            result = (String) applicationInfo.loadLabel(pm);
            // A label equal to the package name means no real label was set, so the app_name
            // string resource is tried. If that resource is missing, a fixed fallback label is
            // used. A NameNotFoundException leaves the result as "".
            if (result.equals(context.getPackageName())) {
                int appMetaDataStringResId =
                        context.getResources().getIdentifier("app_name",
                                "string",
                                context.getPackageName());
                if (appMetaDataStringResId != 0) {
                    result = context.getString(appMetaDataStringResId);
                } else {
                    result = "示例游戏";
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getChannelName(String channelID) {
        String channelName = "empty";
        if (isEmptyString(channelID)
                || "default".equalsIgnoreCase(channelID)) return channelName;

        try {
            // Only IDs with at least one underscore get a name. The name is "cps" plus the last
            // part: for example, "abc_12" gives "cps12", while "abc", an empty ID or "default"
            // give "empty".
            String[] channelIDNums = channelID.split("_");
            if (channelIDNums == null || channelIDNums.length == 1) return channelName;
            channelName = "cps" + channelIDNums[channelIDNums.length - 1];
        } catch (Exception e) {
            Logger.error(e);
        }

        return channelName;
    }

    public static boolean isPhoneNumber(String mobiles) {
        boolean valid = false;
        if (isEmptyString(mobiles)) return valid;
        // Checks only the form, not the number itself: exactly 11 characters, all digits. A
        // leading "+" or a 10-digit string fails.
        valid = TextUtils.isDigitsOnly(mobiles) && mobiles.length() == 11;
        return valid;
    }

    public static String rsaEncrypt(String cleartext, String key) {
        String result = null;
        try {
            Logger.debug(key);
            // The key is a Base64 X.509 public key and the cipher uses PKCS#1 padding. Cleartext
            // longer than the key's byte size minus 11 makes doFinal fail, and like any other
            // failure that returns null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            byte[] publicKey = Base64.decode(key, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            Key publicK = keyFactory.generatePublic(keySpec);
            // 加密数据
            cipher.init(Cipher.ENCRYPT_MODE, publicK);
            byte[] re = cipher.doFinal(cleartext.getBytes());
            Logger.debug(re.length + "");
            String hex = new String(re);
            Logger.debug(hex.length() + "");
            // The DEFAULT Base64 flag wraps lines and adds a trailing newline to the result.
            result = Base64.encodeToString(re, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.error(e);
        }

        return result;
    }
    // endregion

    public static int dpToPx(float dp) {
        // The result is truncated, not rounded. For example, 5dp at density 3 gives 15, and 0.5dp
        // at density 1 gives 0.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
        return (int) px;
    }

    // Scales a value given for a 750px-wide design to the shorter screen side
    public static int scaleToScreen(int value) {
        if (value == 0) return 0;
        Resources resources = Resources.getSystem();
        int widthPixels = resources.getDisplayMetrics().widthPixels;
        int heightPixels = resources.getDisplayMetrics().heightPixels;
        // Uses the shorter side so the scale stays the same in either orientation.
        int smallLength = widthPixels >= heightPixels ? heightPixels : widthPixels;
        // For example, 20 on a 1080x1920 screen becomes (int)(1080 × 20 / 750) = 28.
        int scaled = (int) (smallLength * (value / 750.0F));
        // Any non-zero input that rounds to 0 or below becomes 1. For example, 1 on a 480px short
        // side gives 0.64, which becomes 1, and a negative input also returns 1.
        return scaled > 0 ? scaled : 1;
    }

    public static int distance(PointF startP, PointF endP) {
        // Each axis difference is truncated before squaring. For example, (0,0) to (3.9,4.9) uses
        // 3 and 4, which gives 5.
        int x = (int) Math.abs(startP.x - endP.x);
        int y = (int) Math.abs(startP.y - endP.y);
        return (int) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    // region 代码生成图形
    public static Drawable createRoundedDrawable(int color, float corner) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A solid fill with one radius applied to all four corners.
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(corner);

        return gradientDrawable;
    }

    public static Drawable createRectDrawable(int color) {
        // A plain filled rectangle that takes the bounds it is given.
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);

        return drawable;
    }

    public static Drawable createCornerShapeDrawable(int color,
                                                     float topLeftCorner,
                                                     float topRightCorner,
                                                     float bottomRightCorner,
                                                     float bottomLeftCorner) {
        // RoundRectShape wants eight values, an x and y radius for each corner, clockwise from
        // top-left. Each corner here gets the same x and y radius.
        float[] outerCorner = new float[]{topLeftCorner, topLeftCorner, topRightCorner, topRightCorner, bottomRightCorner, bottomRightCorner, bottomLeftCorner, bottomLeftCorner};
        RoundRectShape roundRectShape = new RoundRectShape(outerCorner, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);

        return drawable;
    }

    public static Drawable createSelectorDrawable(int normalColor, int pressColor) {
        return createSelectorDrawable(normalColor, pressColor, scaleToScreen(5));
    }

    public static Drawable createSelectorDrawable(int normalColor, int pressColor, float corner) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // As with the edit text, the pressed state must be added before the catch-all state, or
        // the pressed colour would never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createRoundedDrawable(pressColor, corner));
        stateListDrawable.addState(new int[]{}, createRoundedDrawable(normalColor, corner));
        return stateListDrawable;
    }

    public static Drawable createPressDrawable(int normalColor, int pressColor) {
        return createPressDrawable(normalColor, pressColor, scaleToScreen(5));
    }

    public static Drawable createPressDrawable(int normalColor, int pressColor, float corner) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundedDrawable(pressColor, corner));
        // Pressed shows a solid pressColor. The normal state is white with a 1dp border in
        // normalColor.
        drawable.addState(new int[]{}, createBorderedDrawable(0XFFFFFFFF, corner, dpToPx(1), normalColor));
        return drawable;
    }

    public static Drawable createBorderedDrawable(int backgroundColor, float corner, int borderWidth, int borderColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setCornerRadius(corner);
        // The stroke is drawn inside the bounds on top of the fill. A backgroundColor of 0 gives a
        // transparent interior, which is how the edit text borders use it.
        gradientDrawable.setStroke(borderWidth, borderColor);
        return gradientDrawable;
    }

    public static Drawable createRedButtonDrawable() {
        // A pressable selector with orange colours and the default scaled corner.
        return createSelectorDrawable(0xFFFF6905, 0xFFFF4900);
    }

    public static Drawable createRedRectDrawable() {
        // Normal and pressed colours are the same, so the press only swaps the white, bordered
        // look for a solid fill.
        return createPressDrawable(0xFFFF6905, 0xFFFF6905);
    }

    public static GradientDrawable createGradientDrawable(int leftColor, int rightColor) {
        // A horizontal two-colour gradient from leftColor to rightColor, with no corner radius
        // set.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{leftColor, rightColor});
        return gd;
    }
    // endregion
}
