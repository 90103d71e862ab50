/*
 * Main-thread task posted by CallbackHandler.notifyFailure that passes the stored code and message
 * to the owning handler's callback.
 */
package com.c3733.sdk.core.network;

final class FailureTask
		implements Runnable
{
	private final int code;
	private final String message;
	private CallbackHandler owner;

	FailureTask(CallbackHandler owner, int code, String message)
	{
		this.owner = owner;
		this.code = code;
		this.message = message;
	}

	@Override
	public final void run()
	{
		owner.callback.onFailure(code, message);
	}
}
