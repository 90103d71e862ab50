/*
 * Login results for the game: success with a LoginCallback, or cancellation.
 */
package com.c3733.sdk.listener;

public interface OnLoginListener {

	void loginSuccess(LoginCallback callback);

	void loginCancel();

}
