/*
 * Forwards register, unregister and send to LocalBroadcastManager, so broadcasts stay inside the
 * app process. The manager is looked up from GameSDK's context on every call, so GameSDK must hold
 * a context before any of these methods is used.
 */
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.c3733.sdk.GameSDK;

/**
 * In-process broadcasts between the SDK's parts, over the application context.
 */
public final class LightBroadcastManager {

	private static LightBroadcastManager instance;

	public static LightBroadcastManager getInstance() {
		if (instance == null) {
			instance = new LightBroadcastManager();
		}
		return instance;
	}

	private LightBroadcastManager() {
	}

	private LocalBroadcastManager manager() {
		return LocalBroadcastManager.getInstance(GameSDK.defaultSDK().getContext());
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		manager().registerReceiver(receiver, filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		manager().unregisterReceiver(receiver);
	}

	public boolean sendBroadcast(Intent intent) {
		// Returns whether any registered receiver matched the intent.
		return manager().sendBroadcast(intent);
	}

}
