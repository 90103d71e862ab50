/*
 * Base callback with empty defaults, so subclasses override only the outcomes they need.
 */
package com.c3733.sdk.core.network;

public abstract class ResponseCallback
{
	public void onSuccess(ApiResponse response)
	{
	}

	public void onFailure(int code, String message)
	{
	}
}
