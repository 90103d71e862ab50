/*
 * Mutable set of token, uuid, version code, channel and test flag, filled through setters and
 * written out by toJson under those exact key names.
 */
package com.c3733.sdk.core.util;

import org.json.JSONObject;

import com.c3733.sdk.core.util2.Logger;

public final class SdkParams {
	private String token;
	private String uuid;
	private int versionCode;
	private String channel;
	private boolean isTest;

	public SdkParams() { }

	/**
	 * JSONObject.put with a null value removes the key, so an unset token, uuid or channel is
	 * absent from the output rather than written as null.
	 */
	public final String toJson() {
		JSONObject data = new JSONObject();
		try {
			data.put("token",       token);
			data.put("uuid",        uuid);
			data.put("versionCode", versionCode);
			data.put("channel",     channel);
			data.put("isTest",      isTest);
		} catch (Exception e) {
			Logger.error(e);
		}
		return data.toString();
	}

	public void setVersionCode(int code) {
		versionCode = code;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTest(boolean test) {
		isTest = test;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
