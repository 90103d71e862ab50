/*
 * Lazily creates one version record from the JSON in the "/properties" resource, and CoreApi logs
 * its versionCode. When the resource is missing or fails to parse, the record stays unparsed, and
 * a parse error is logged.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.entity.Version;

import org.json.JSONObject;

public final class SdkVersionInfo extends Version {

	private static SdkVersionInfo INSTANCE;

	private SdkVersionInfo() {
		String content = ResourceUtil.readResourceString("/properties");
		if (content != null) {
			try {
				parseVersion(new JSONObject(content));
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	public static SdkVersionInfo getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SdkVersionInfo();
		}
		return INSTANCE;
	}

}
