package com.c3733.sdk.core.network;

/**
 * Posted by notifyProgress and runs on the main thread.
 */
final class ProgressTask
		implements Runnable
{
	private final String text;
	private CallbackHandler owner;

	ProgressTask(CallbackHandler callbackhandler, String s)
	{
		owner = callbackhandler;
		text = s;
	}

	@Override
	public final void run()
	{
	}
}
