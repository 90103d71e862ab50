package com.c3733.sdk.core.network;

/**
 * Posted by notifyComplete and runs on the main thread.
 */
final class CompleteTask
		implements Runnable
{
	private final String text;
	private CallbackHandler owner;

	CompleteTask(CallbackHandler callbackhandler, String s)
	{
		owner = callbackhandler;
		text = s;
	}

	@Override
	public final void run()
	{
	}
}
