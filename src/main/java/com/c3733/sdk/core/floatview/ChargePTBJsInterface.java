/*
 * Methods a WebView page can call from JavaScript to get the current account's auth data and
 * token, or to open the game box app or a URL in an outside app. Each call reads shared SDK state
 * at the moment it runs.
 */
package com.c3733.sdk.core.floatview;

import android.webkit.JavascriptInterface;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.SdkVersionInfo;
import com.c3733.sdk.core.util.SdkParams;
import com.c3733.sdk.core.util.SdkUtils;

public class ChargePTBJsInterface {
	@JavascriptInterface
	public String getAuthInfo() {
		// Builds the auth payload through SdkParams. It reads userToken straight from
		// CoreApi.getUserInfo(), so an account must be present.
		SdkParams params = new SdkParams();
		params.setChannel(CoreApi.getSDKParam().loginType);
		params.setTest(false);
		params.setToken(CoreApi.getUserInfo().userToken);
		params.setUuid(SdkConfig.getDeviceId());
		params.setVersionCode(SdkVersionInfo.getInstance().versionCode);
		return params.toJson();
	}

	@JavascriptInterface
	public int getFrom() {
		return 3;
	}

	@JavascriptInterface
	public String getToken() {
		return CoreApi.getUserInfo().userToken;
	}

	@JavascriptInterface
	public void makeGold() {
		SdkUtils.openGameBoxApp();
	}

	@JavascriptInterface
	public void openInBrowser(String url) {
		SdkUtils.openUriIntent(GameSDK.defaultSDK().getContext(), url, null);
	}
}
