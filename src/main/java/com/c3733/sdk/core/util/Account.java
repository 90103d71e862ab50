/*
 * Holds one login account, built from a server response, from stored JSON, or empty. toJson and
 * the JSON constructor share the keys id, name, pwd and game, so a stored account round-trips.
 * isGuestAccount decides guest status from the username pattern alone.
 */
package com.c3733.sdk.core.util;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.util2.Logger;

import org.json.JSONObject;

public final class Account {
	public String gameName;
	public String username;
	public String password;
	public String memId;
	public String userToken;
	public boolean bound;
	public String loginKey;

	public Account() {
		gameName = SdkUtils.getAppName(GameSDK.defaultSDK().getContext());
	}

	/**
	 * Response fields a, b and c map to memId, userToken and bound (true when c == 1); username
	 * and password stay null.
	 */
	public Account(ApiResponse response) {
		this.memId = response.getDataString("a");
		userToken  = response.getDataString("b");
		bound      = response.getDataInt("c") == 1;
		gameName   = SdkUtils.getAppName(GameSDK.defaultSDK().getContext());
	}

	/**
	 * A null object leaves every field null, gameName included, unlike the other two constructors.
	 */
	public Account(JSONObject userInfo) {
		if (userInfo != null) {
			try {
				memId      = userInfo.optString("id");
				username   = userInfo.optString("name");
				password   = userInfo.optString("pwd");
				gameName   = userInfo.optString("game");
			}
			catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	/**
	 * Prefers the profile username over this account's own. Returns true only for an unbound
	 * account named "su" plus 8 characters that parse as an int: su12345678 gives true, while
	 * su1234567x logs an error and gives false.
	 */
	public boolean isGuestAccount() {
		String username = UserProfile.getInstance().username;
		if (SdkUtils.isEmptyString(username)) {
			username = this.username;
		}
		if (!SdkUtils.isEmptyString(username) && !bound) {
			if (username.length() == 10 && username.startsWith("su")) {
				String intStr = username.substring(2); 
				try {
					Integer.parseInt(intStr);
					return true;
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		}
		return false;
	}

	public JSONObject toJson() {
		JSONObject o = new JSONObject();
		try {
			o.put("id",    memId);
			o.put("name",  username);
			o.put("pwd",   password);
			o.put("game",  gameName);
		}
		catch (Exception e) {
			Logger.error(e);
		}
		return o;
	}

	@Override
	public String toString() {
		return "id=" + memId + ",name=" + username + ",isBinded=" + bound;
	}
}
