/*
 * Eagerly created singleton for the current user's profile, filled in place by two static parsers.
 * parseUserInfo sets the basic fields and the success flag, and parseUserInfoExtra sets
 * authStatus. Account.isGuestAccount reads its username.
 */
package com.c3733.sdk.core.util;

import org.json.JSONObject;

import com.c3733.sdk.core.util2.Logger;

public final class UserProfile {
  private static final UserProfile instance = new UserProfile();

  public boolean success;
  public String avatar;
  public String username;
  public String nickname;
  private String userId;
  public String mobile;
  public int ptb;

  public int authStatus;

  private UserProfile() { }

  public static UserProfile getInstance() {
    return instance;
  }

  /**
   * A null object only sets success to false and keeps the old fields. Otherwise every field is
   * overwritten, with missing keys becoming empty strings or 0.
   */
  public static void parseUserInfo(JSONObject o) {
    if (o == null) {
      instance.success = false;
      Logger.warn("parseUserInfo", "userInfo is null");
      return;
    }
    try {
      instance.avatar = o.optString("avatar");
      instance.username = o.optString("username");
      instance.nickname = o.optString("nickname");
      instance.userId = o.optString("user_id");
      instance.mobile = o.optString("mobile");
      instance.ptb = o.optInt("ptb");
      instance.success = true;
    }
    catch (Exception e) {
      Logger.error(e);
      instance.success = false;
    }
  }

  /**
   * Does not touch success; a null object leaves authStatus unchanged.
   */
  public static void parseUserInfoExtra(JSONObject o) {
    if (o == null) {
      Logger.warn("parseUserInfoExtra", "userExtra is null");
      return;
    }
    try {
      instance.authStatus = o.optInt("auth_status");
    }
    catch (Exception e) {
      Logger.error(e);
    }
  }

  @Override
  public String toString() {
    // Omits the avatar.
    return "success=" + success
        + "&username=" + username
        + "&nickname=" + nickname
        + "&user_id=" + userId
        + "&mobile=" + mobile
        + "&ptb=" + ptb
        + "&auth_status=" + authStatus;
  }
}
