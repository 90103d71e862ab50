/*
 * Lazily created singleton holding the SDK's client identity and session values, filled from the
 * manifest metadata and channel id when first requested. Other code reads and writes its public
 * fields directly; for example, LoginView reads sessionId and clientKey.
 */
package com.c3733.sdk.core.util;

import android.content.Context;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.utils.SDKUtil;
import com.c3733.sdk.core.util2.Logger;

import java.lang.reflect.Field;

public final class SdkParam {
	private static SdkParam self = null;

	public String platform;
	public String clientId;
	public String clientKey;
	public String agentId;
	public String appId;
	public char[] alphabet;
  public String serverId;
  public String roleId;
  public String loginType;
  public String versionName;
  public String sessionId;
	public String sdkVersion;
  public int retryCount;

	public String cpId;
	public String gameId;
	public String initData;
	public String channel;

	public SdkUtils helper;

	private SdkParam(Context context) {
    loginType   = "-1";
    retryCount  = 10;
    versionName = "1.0";
		helper      = new SdkUtils(context);
		sessionId = null;

		// Builds a 68-character alphabet: the digits 0-9, then a-z, then A-Z, then the six symbols
		// *!/+=#.
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < 10; ++i) {
			buf.append(i);
			if (i == 7) {
				buf.toString().getBytes();
			}
		}
		for (int i = 'a'; i < 'z' + 1; ++i) {
			buf.append((char)i);
		}
		for (int i = 'A'; i < 'Z' + 1; ++i) {
			buf.append((char)i);
		}
		buf.append("*!/+=#");
		alphabet = buf.toString().toCharArray();

		"erwerrr233!#$!#!".getBytes();
		channel = SDKUtil.getChannelId(context);
		MetaData meta = GameSDK.defaultSDK().getMetaData();
		if (meta != null) {
			// An appid of 0 is stored as "-1", and gameId copies clientId. Without metadata, these
			// fields stay null.
			appId     = String.valueOf(meta.appid == 0 ? -1 : meta.appid);
			agentId   = meta.agentid;
			clientId  = String.valueOf(meta.clientId);
			clientKey = meta.clientKey;
			gameId    = clientId;
		}
		// A non-empty channel id overrides the agent id taken from the metadata.
		if (!SdkUtils.isEmptyString(channel)) {
			agentId = channel;
		}
	}

	/**
	 * The first call must come after GameSDK.defaultSDK() can supply a context, since the
	 * constructor reads it.
	 */
	public static SdkParam getInstance() {
		if (self == null) {
			self = new SdkParam(GameSDK.defaultSDK().getContext());
		}
		return self;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		Field[] fields = getClass().getDeclaredFields();
		if (fields != null && fields.length > 0) {
			try {
				for (Field f : fields) {
					buf.append(f.getName())
					   .append(':')
						 .append(f.get(this))
						 .append('\n');
				}
			}
			catch (Exception e) {
				Logger.error(e);
			}
		}
		return buf.toString();
	}
}
