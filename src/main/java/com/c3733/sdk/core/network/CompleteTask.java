/*
 * Task posted to the main thread by CallbackHandler.notifyComplete, holding the handler and the
 * cookie text.
 */
package com.c3733.sdk.core.network;

final class CompleteTask
		implements Runnable
{
	private final String text;
	private CallbackHandler owner;

	CompleteTask(CallbackHandler owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}

	@Override
	public final void run()
	{
	}
}
