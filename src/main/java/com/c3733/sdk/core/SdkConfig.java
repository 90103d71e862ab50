/*
 * Holds server settings in one eagerly created instance, which loadConfig fills from the
 * response's "config" object, plus game_id. It also persists a device id and a publish key in the
 * "sdk_config" preferences. getDeviceId builds the id from Android identifiers only the first time
 * and returns the stored value afterwards.
 */
package com.c3733.sdk.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.utils.PreferenceHelper;

import java.util.UUID;

import org.json.JSONObject;

public final class SdkConfig {

	private static final SdkConfig instance = new SdkConfig();

	public static SdkConfig getInstance() {
		return instance;
	}

	/**
	 * An exception keeps whatever parts were gathered before it. If the telephony calls throw, the
	 * Android id part is kept and the device part stays empty. A null from the platform becomes
	 * the text "null" through concatenation, which is not empty, so Build.SERIAL then is not used.
	 */
	private static String generateDeviceId(Context context) {
		String androidIdPart = "";
		String devicePart = "";
		String simPart;

		// 得到androidid
		try {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			androidIdPart = androidIdPart + androidId;
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			devicePart = "" + deviceId;
			String simSerial = tm.getSimSerialNumber();
			simPart = "" + simSerial;
		} catch (Exception e) {
			e.printStackTrace();
			simPart = "";
		}
		if (SdkUtils.isEmptyString(simPart)) {
			simPart = Build.SERIAL;
		}
		// The low half holds the device hash in its upper 32 bits and the SIM hash in its lower 32.
		UUID uuid = new UUID(androidIdPart.hashCode(), ((long) devicePart.hashCode() << 32) | (simPart.hashCode() & 0xFFFFFFFFL));
		return uuid.toString();
	}

	/**
	 * A null response is ignored. If parsing throws partway, the fields set before the failure
	 * keep their new values. A missing require_bind defaults to 2.
	 */
	public static void loadConfig(ApiResponse response) {
		if (response == null) {
			return;
		}
		try {
			JSONObject config = response.getNestedObject("config");
			instance.speedupEnabled = config.optBoolean("enable_speedup");
			instance.state = config.optString("state");
			instance.firstTime = config.optLong("first_time");
			instance.requireBind = config.optInt("require_bind", 2);
			instance.gameId = response.getDataString("game_id");
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public static void savePublishKey(String key) {
		Logger.debug("save publish key", key);
		PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "rsa", key);
	}

	public static String getDeviceId() {
		String uuid = PreferenceHelper.readString(GameSDK.defaultSDK().getContext(), "sdk_config", "uuid", null);
		// Generated once and written back, so later calls return the stored id unchanged.
		if (uuid == null) {
			uuid = generateDeviceId(GameSDK.defaultSDK().getContext());
			PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "uuid", uuid);
		}
		return uuid;
	}

	public static String getPublishKey() {
		String key = PreferenceHelper.readString(GameSDK.defaultSDK().getContext(), "sdk_config", "rsa", null);
		Logger.debug("get publish key", key);
		return key;
	}

	private SdkConfig() {
	}

	public String channelCode;

	public boolean speedupEnabled = false;

	public String state;

	public long firstTime;
	public String memberId;

	/**
	 * 2 means CoreApi shows no bind-phone panel, which is the behaviour until a config is loaded.
	 */
	public int requireBind = 2;

	public String token;
	public String gameId;

}
