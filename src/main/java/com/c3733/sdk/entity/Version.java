/*
 * Holds a version code and name. parseVersion fills them from JSON, so values set beforehand
 * survive keys that are missing.
 */
package com.c3733.sdk.entity;

import org.json.JSONObject;

public class Version {

	public int versionCode;
	public String versionName;

	public Version() {
	}

	/**
	 * Keys absent from the JSON leave the fields as they are.
	 */
	public void parseVersion(JSONObject json) {
		versionCode = json.optInt("versionCode", versionCode);
		versionName = json.optString("versionName", versionName);
	}

}
