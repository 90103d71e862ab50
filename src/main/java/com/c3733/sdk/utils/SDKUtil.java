/*
 * Collects the SDK version lookups, the channel id and the init outcome hooks. Versions come
 * either from SdkVersionInfo or from a JSON "properties" entry inside update.jar in the app's
 * private libs folder. Init success is forwarded to CoreApi; failure is logged and shown as a
 * short toast.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkVersionInfo;
import com.c3733.sdk.core.util2.FileUtil;
import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.entity.Version;

import org.json.JSONObject;

import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class SDKUtil {

	private SDKUtil() {
	}

	/**
	 * The base library's version: the class-path resource "/properties", as SdkVersionInfo reads it.
	 */
	public static Version getBaseVersion() {
		return SdkVersionInfo.getInstance();
	}

	/**
	 * The version in the "properties" entry of the update library (app_libs/update.jar), or null
	 * when there is no such library or entry.
	 */
	public static Version getUpdateLibVersion(Context context) {
		// getDir creates the folder if it is missing; an absent update.jar just means there is no
		// update library.
		File jar = new File(context.getDir("libs", Context.MODE_PRIVATE), "update.jar");
		if (!jar.isFile()) {
			return null;
		}
		// try-with-resources closes the zip on every path, including the early null return.
		try (ZipFile zip = new ZipFile(jar)) {
			ZipEntry entry = zip.getEntry("properties");
			if (entry == null) {
				return null;
			}
			Version version = new Version();
			// Missing keys leave versionCode at 0 and versionName null; null or unparsable text
			// throws and is caught below.
			version.parseVersion(new JSONObject(FileUtil.readStream(zip.getInputStream(entry))));
			return version;
		} catch (Exception e) {
			Log.e("SDKUtil", "update lib version", e);
			return null;
		}
	}

	/**
	 * The channel the game was packed for: the agentid it gives in its MetaData.
	 */
	public static String getChannelId(Context context) {
		MetaData meta = GameSDK.defaultSDK().getMetaData();
		// Null when GameSDK holds no MetaData.
		return meta == null ? null : meta.agentid;
	}

	public static void initSuccess() {
		CoreApi api = CoreApi.getCoreApi();
		// Does nothing when CoreApi has not been created.
		if (api != null) {
			api.onInitComplete();
		}
	}

	public static void initFailure(String msg) {
		Log.w("SDKUtil", "init failure: " + msg);
		ToastUtil.showShortToast(msg);
	}

}
