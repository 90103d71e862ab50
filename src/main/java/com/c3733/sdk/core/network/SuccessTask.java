/*
 * Main-thread task posted by notifySuccess that hands the already built ApiResponse to the
 * callback's onSuccess.
 */
package com.c3733.sdk.core.network;

final class SuccessTask
		implements Runnable
{
	private final ApiResponse response;
	private CallbackHandler owner;

	SuccessTask(CallbackHandler owner, ApiResponse response)
	{
		this.owner = owner;
		this.response = response;
	}

	@Override
	public final void run()
	{
		owner.callback.onSuccess(response);
	}
}
