package com.c3733.sdk.core.util;

public final class AccountInfo {
	public String userId;
	public String userName;
	public String password;
	public String token;
	public String extra;
}
