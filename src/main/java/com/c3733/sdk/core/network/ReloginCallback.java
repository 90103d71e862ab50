/*
 * Handles the login response for a pending AuthRequest. If the pending call is not the login call
 * itself, a successful login is recorded through CoreApi.loginSuccess and the pending request is
 * resent with the new token. Otherwise the response is handed to the request's handler. Failures
 * reach the handler with the code and message given, or with -1 when the login failed or could not
 * be used.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util2.Logger;

final class ReloginCallback
		extends ResponseCallback
{
	private AuthRequest request;
	private final Account userInfo;

	ReloginCallback(AuthRequest request, Account userInfo)
	{
		// request.client and request.handler may each be null; every use of them is checked.
		this.request = request;
		this.userInfo = userInfo;
	}

	@Override
	public final void onFailure(int code, String message)
	{
		if(request.handler != null)
			request.handler.notifyFailure(code, message);
	}

	@Override
	public final void onSuccess(ApiResponse response)
	{
		// If the pending request is itself the login call, the login response is the answer and
		// goes straight to the handler instead of being resent. A null client takes the first
		// branch.
		if(request.client == null || !(request.client.getUrl().equals(ApiResponse.getLoginUrl())))
		{
			if(response.isSuccess())
				try
				{
					Account account = new Account(response);
					// Username and password are carried over from the stored user info.
					account.username = userInfo.username;
					account.password = userInfo.password;
					// The login is recorded even when there is no client to resend.
					CoreApi.loginSuccess(account);
					if(request.client != null)
					{
						// The new user token is added to the request parameters before the resend.
						String params = SdkUtils.addZToJson(request.client.getParams(), account.userToken);
						request.client.setParams(params);
						// On this path the handler is not called; the resent request reports
						// through its own callbacks.
						request.client.start();
					}
				}
				catch(Exception e)
				{
					Logger.logException(e);
					// Any error while building the account or resending reaches the handler as
					// code -1.
					if(request.handler != null)
						request.handler.notifyFailure(-1, "\u6570\u636e\u5f02\u5e38");
				}
			else
			{
				if(request.handler != null)
					request.handler.notifyFailure(-1, "\u8bf7\u6c42\u5931\u8d25");
			}
		}
		else
		{
			if(request.handler != null)
				request.handler.notifySuccess(response);
		}
	}
}
