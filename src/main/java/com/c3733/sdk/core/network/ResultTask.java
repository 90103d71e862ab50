package com.c3733.sdk.core.network;

final class ResultTask
		implements Runnable
{
	private final String text;
	private CallbackHandler owner;

	ResultTask(CallbackHandler callbackhandler, String s)
	{
		owner = callbackhandler;
		text = s;
	}

	@Override
	public final void run()
	{
		ResponseCallback callback = owner.callback;
		// The raw result text is wrapped and delivered through onSuccess, like a normal response.
		callback.onSuccess(new ApiResponse(text));
	}
}
