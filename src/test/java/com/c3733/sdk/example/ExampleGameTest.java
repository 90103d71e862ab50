/*
 * Runs one whole game session through the SDK: a password login, a payment whose page is closed
 * without paying, and an exit confirmed in the exit dialog. It then checks the ordered events the
 * game's listeners recorded.
 */
package com.c3733.sdk.example;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.ImageView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.dialog.ExitDialog;
import com.c3733.sdk.core.util.SdkParam;
import com.sdk.core.pay.view.RechargeWebView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import stub.BackendServer;

/**
 * The example game against the back-end stand-in, as README runs it: init, a password login,
 * a payment left unpaid, and exit through the exit dialog; the listeners' results are printed.
 */
public class ExampleGameTest extends GameTestBase {

	@Test
	public void gameInitsLogsInPaysAndExits() {
		String memId = BackendServer.addAccount("hero1", "secret1");
		login("hero1", "secret1");
		findText("以后再说").performClick();

		game.pay(6);
		waitUntil("pay page", () -> !find(RechargeWebView.class).isEmpty());
		// The pay page's first ImageView closes it without paying.
		find(find(RechargeWebView.class).get(0), ImageView.class).get(0).performClick();
		// Two events: loginSuccess and the payCancel that the close produced.
		waitUntil("pay result", () -> game.events.size() == 2);

		game.exit();
		List<Button> buttons = find(find(ExitDialog.class).get(0), Button.class);
		// The dialog's second button confirms exit, which adds exitSuccess.
		buttons.get(1).performClick();

		assertEquals(Arrays.asList("loginSuccess " + memId + " " + SdkParam.getInstance().sessionId,
				"payCancel", "exitSuccess"), game.events);
		assertEquals(memId, CoreApi.getUserInfo().memId);
	}
}
