/*
 * Main-thread task posted by CallbackHandler.notifyProgress, holding the handler and the URL text.
 */
package com.c3733.sdk.core.network;

final class ProgressTask
		implements Runnable
{
	private final String text;
	private CallbackHandler owner;

	ProgressTask(CallbackHandler owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}

	@Override
	public final void run()
	{
	}
}
