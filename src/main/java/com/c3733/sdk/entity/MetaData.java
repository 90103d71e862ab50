/*
 * Carries the app id, agent id, client id and client key that the game passes to GameSDK.init.
 */
package com.c3733.sdk.entity;

/**
 * The game's SDK settings, handed to GameSDK.init.
 */
public class MetaData {

	public int appid;
	public String agentid;
	public int clientId;
	public String clientKey;

}
