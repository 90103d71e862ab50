/*
 * Creates a single SdkStarter on first use. start asks NativeLibLoader's single instance to
 * prepare its libraries with the given context.
 */
package com.c3733.sdk.core.util2;

import android.content.Context;

import com.garnorio.tools.app.NativeLibLoader;

/**
 * Run by CoreApi.init: gets the native speed libraries ready through NativeLibLoader.
 */
public final class SdkStarter {

	private static SdkStarter instance;

	public static SdkStarter getInstance() {
		if (instance == null) {
			instance = new SdkStarter();
		}
		return instance;
	}

	private SdkStarter() {
	}

	public void start(Context context) {
		NativeLibLoader.getInstance().prepareLibs(context);
	}

}
