/*
 * Callback acting for an AuthRequest. Failures go on to the request's own handler, if it has one.
 * On success with no stored account it starts the request's client; otherwise it logs in with the
 * account's username and password and hands over to a ReloginCallback.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.util.Account;

final class ForwardingCallback
		extends ResponseCallback
{
	private AuthRequest request;

	ForwardingCallback(AuthRequest request)
	{
		this.request = request;
	}

	@Override
	public final void onFailure(int code, String message)
	{
		if(request.handler != null)
			request.handler.notifyFailure(code, message);
	}

	@Override
	public final void onSuccess(ApiResponse apiResponse)
	{
		Account userinfo = CoreApi.getUserInfo();
		if(userinfo == null)
		{
			if(request.client != null) {
				request.client.start();
			}
		} else
		{
			// log in again with the stored credentials before resending
			ApiRequests.login(userinfo.username, userinfo.password, new ReloginCallback(request, userinfo));
		}
	}
}
