/*
 * Stands in for a game's activity in tests. onCreate initializes GameSDK with fixed MetaData.
 * login, pay and exit each call GameSDK with an anonymous listener that records the outcome.
 */
package com.c3733.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, as a game does it: init on create, then login, pay and exit through the SDK,
 * printing what its listeners receive (and keeping it in events).
 */
public class ExampleGameActivity extends Activity {

	/**
	 * Public so tests can assert on the recorded callback strings in the order they arrived.
	 */
	public final List<String> events = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MetaData metaData = new MetaData();
		// The init request carries this appid; ProtocolAndStoreTest expects 1001 under key "a".
		metaData.appid = 1001;
		metaData.agentid = "default";
		metaData.clientId = 7;
		metaData.clientKey = "example-client-key";
		GameSDK.defaultSDK().init(this, metaData);
	}

	public void login() {
		GameSDK.defaultSDK().login(this, new OnLoginListener() {
			@Override
			public void loginSuccess(LoginCallback callback) {
				report("loginSuccess " + callback.mem_id + " " + callback.user_token);
				// The floating window is shown only after a successful login.
				CoreApi.showFloat();
			}

			@Override
			public void loginCancel() {
				report("loginCancel");
			}
		});
	}

	public void pay(double amount) {
		PayParams params = new PayParams();
		// Only the game-side fields are set; pay_token, pay_type, order_id and pay_params stay
		// null.
		params.amount = amount;
		params.serverid = "1";
		params.productname = "gems";
		params.productdesc = "60 gems";
		params.roleid = "role-1";
		params.attach = "example";
		GameSDK.defaultSDK().pay(this, params, new OnPaymentListener() {
			@Override
			public void paySuccess(PaymentInfo info) {
				report("paySuccess " + info.msg + " " + info.amount);
			}

			@Override
			public void payError(String msg) {
				report("payError " + msg);
			}

			@Override
			public void payCancel() {
				report("payCancel");
			}
		});
	}

	public void exit() {
		GameSDK.defaultSDK().exit(this, new OnExitListener() {
			@Override
			public void exitSuccess() {
				report("exitSuccess");
				// A confirmed exit closes the activity after recording the event; cancel leaves it
				// open.
				finish();
			}

			@Override
			public void exitCancel() {
				report("exitCancel");
			}
		});
	}

	private void report(String event) {
		System.out.println("[game] " + event);
		events.add(event);
	}
}
