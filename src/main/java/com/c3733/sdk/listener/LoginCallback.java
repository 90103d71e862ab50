/*
 * Holds the two strings the game reads after a successful login.
 */
package com.c3733.sdk.listener;

/**
 * What the game receives on login: the member id and the session token.
 */
public class LoginCallback {

	public String mem_id;
	public String user_token;

}
