/*
 * Exercises paying from game.pay() through the recharge screen. Tests act for the web page by
 * calling the JavaScriptInterface that the SDK registers on its WebView as client. PostingWebView
 * is installed through @Config and records every postUrl call, and pay() clears that record. Each
 * test logs in a fresh account through login(String), then checks game.events for payCancel,
 * paySuccess and payError entries and whether PayLayout windows remain. Order state is set through
 * BackendServer and billing results through BillingStandIn, and any setting a test changes is
 * restored in a finally block.
 */
package com.c3733.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.adapter.TextAdapter;
import com.c3733.sdk.core.dialog.PaySuccessDialog;
import com.c3733.sdk.core.manager.SdkStateTracker;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.PayUrls;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.pay.JavaScriptInterface;
import com.c3733.sdk.core.pay.PayLayout;
import com.c3733.sdk.core.pay.channel.PlatformCoinChannel;
import com.c3733.sdk.params.PayParams;
import com.sdk.core.pay.view.OrderListView;
import com.sdk.core.pay.view.PayHelpView;
import com.sdk.core.pay.view.PlatformCoinPayView;
import com.sdk.core.pay.view.RechargeWebView;
import com.sdk.core.pay.view.RecordTabsView;
import com.sdk.core.pay.view.ShengFuCardPayView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.BackendServer;
import stub.BillingStandIn;

/** The pay jobs from the example game's pay() against the back-end and billing stand-ins. */
@Config(shadows = PayJobsTest.PostingWebView.class)
public class PayJobsTest extends GameTestBase {

	/** Keeps what a WebView posts (Robolectric's WebView loads nothing). */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Static and shared by all tests; pay() clears it, so index 0 is the first post of the
		 * current pay.
		 */
		static final List<String[]> posts = new ArrayList<String[]>();

		@Implementation
		protected void postUrl(String url, byte[] body) {
			// Each entry is the URL with the body decoded as UTF-8.
			posts.add(new String[] {url, new String(body, StandardCharsets.UTF_8)});
		}
	}

	/**
	 * Static because JUnit makes a new instance for every test, so names stay unique across the
	 * whole class.
	 */
	private static int accounts;

	/** Logs a new account in with its password, as a player does, and closes the bind prompt. */
	private String login(String user) {
		// With null, the counter is raised first, giving payer1, payer2 and so on.
		String name = user != null ? user : "payer" + (++accounts);
		BackendServer.addAccount(name, "secret1");
		// Moves past the repeat guard before the base login() calls game.login().
		later();
		login(name, "secret1");
		// Cleared so the events hold only the results of the pay calls that follow.
		game.events.clear();
		// If the bind prompt is shown, its button with this text closes it; otherwise nothing is
		// clicked.
		TextView later = findText("以后再说");
		if (later != null) {
			later.performClick();
		}
		later();
		return name;
	}

	/** The game pays 6; waits for the recharge page; returns the pay screen. */
	private PayLayout pay() {
		later();
		PostingWebView.posts.clear();
		game.pay(6);
		waitUntil("recharge page", () -> !find(RechargeWebView.class).isEmpty());
		// The first PayLayout is returned; tests read the order id from its payParams.
		return find(PayLayout.class).get(0);
	}

	/** The bridge the recharge page calls (window.client). */
	private static JavaScriptInterface page() {
		RechargeWebView view = find(RechargeWebView.class).get(0);
		// The shadow returns the object the SDK registered under the name client, cast to the
		// bridge type.
		return (JavaScriptInterface) shadowOf(find(view, WebView.class).get(0)).getJavascriptInterface("client");
	}

	private void waitResult(int count) {
		// At-least, so extra events do not block the wait; later() then lets the screen finish
		// closing.
		waitUntil("result", () -> game.events.size() >= count);
		later();
	}

	private static String toast() {
		// getTextOfLatestToast may return null, and String.valueOf turns that into the text
		// "null", so equals and startsWith never throw.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	private static String fetch(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// setDoOutput makes the request a POST, sent through the proxy properties to the server.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(text);
		}
		return text.toString("UTF-8");
	}

	/** The texts of a view and its children (a list row before it is laid out). */
	private static String texts(android.view.View view) {
		// A TextView, EditText and Button included, ends the walk with its text and a newline.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder all = new StringBuilder();
		// The loop condition checks for ViewGroup, so any other kind of view yields an empty
		// string.
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	/** Opens the pay screen's menu and picks an item. */
	private static void menu(int item) {
		RechargeWebView view = find(RechargeWebView.class).get(0);
		// The second ImageView of the recharge view opens the menu.
		find(view, ImageView.class).get(1).performClick();
		for (ListView list : find(ListView.class)) {
			// The menu list is found by its TextAdapter; item 0 opens the records and item 1 opens
			// the help page.
			if (list.getAdapter() instanceof TextAdapter) {
				list.performItemClick(null, item, item);
				return;
			}
		}
		throw new AssertionError("no menu");
	}

	@Test
	public void payChecksComeBeforeTheOrder() {
		waitUntil("init", () -> SdkStateTracker.state == SdkStateTracker.INIT_COMPLETE);
		game.pay(6);
		// Paying before login only shows a toast.
		assertEquals("请先登录", toast());

		login(null);
		GameSDK.defaultSDK().pay(game, null, null);
		assertEquals("参数错误", toast());
		int toasts = ShadowToast.shownToastCount();
		game.pay(0.001);
		// This call comes right after the previous pay call, inside the 500 ms guard, so it is
		// ignored without a toast.
		assertEquals(toasts, ShadowToast.shownToastCount());
		later();
		game.pay(0.001);
		// After later(), the same amount reaches the minimum check and is refused with a toast.
		assertEquals("支付金额最少不能低于0.01元", toast());
		later();
		assertTrue(find(PayLayout.class).isEmpty());
		assertTrue(game.events.isEmpty());
	}

	@Test
	public void guestIsOfferedBindingFirst() {
		// The counter is used and then raised, so the name is unique; the bind panel shown below
		// marks the account as a guest.
		login("su" + (12345670 + accounts++));
		assertTrue(findText("绑定手机") == null);
		game.pay(6);
		later();
		assertTrue(findText("绑定手机") != null);
		assertTrue(find(PayLayout.class).isEmpty());

		// the guest's cancel reaches this pay's listener
		Dialog panel = ShadowDialog.getLatestDialog();
		List<TextView> buttons = find(panel.getWindow().getDecorView(), TextView.class);
		// The second-to-last TextView of the panel is the one the test uses to cancel.
		buttons.get(buttons.size() - 2).performClick();
		assertEquals(Arrays.asList("payCancel"), game.events);
		later();
		game.pay(6);
		later();

		// binding a phone in the panel goes on to the pay screen; the account is then no guest
		panel = ShadowDialog.getLatestDialog();
		List<EditText> inputs = find(panel.getWindow().getDecorView(), EditText.class);
		// The counter goes into the phone number, so no earlier test has used it.
		String phone = "13977" + (330000 + accounts);
		inputs.get(0).setText(phone);
		findText("获取验证码").performClick();
		waitUntil("code sent", () -> BackendServer.lastCode(phone) != null);
		settle(); // the answer to the send is handled too
		inputs.get(1).setText(BackendServer.lastCode(phone));
		buttons = find(panel.getWindow().getDecorView(), TextView.class);
		// Moves past the repeat guard before the final tap, which binds and continues.
		later();
		buttons.get(buttons.size() - 1).performClick();
		waitUntil("pay screen", () -> !find(RechargeWebView.class).isEmpty());
		assertFalse(CoreApi.getUserInfo().isGuestAccount());
	}

	@Test
	public void rechargePageShowsTheOrderWithRecordsAndHelp() throws Exception {
		login(null);
		PayLayout host = pay();
		String[] post = PostingWebView.posts.get(0);
		assertEquals(PayUrls.payCenterUrl(), post[0]);
		// The same post is replayed to the server so the page it would render can be checked.
		String html = fetch(post[0], post[1]);
		assertTrue(html, html.contains("Order " + host.payParams.order_id + ": 6.0 (gems)"));

		// eight more orders fill a page and start the next; the first one is paid
		PayParams more = new PayParams();
		more.amount = 1;
		// An array slot, because the anonymous callback can only capture effectively final
		// variables; a failed request never counts, so the wait would time out.
		int[] placed = {0};
		for (int i = 0; i < 8; i++) {
			ApiRequests.requestPay(more, new ResponseCallback() {
				@Override
				public void onSuccess(ApiResponse response) {
					placed[0]++;
				}
			});
		}
		waitUntil("orders", () -> placed[0] == 8);
		// Pays the first order, the one the recharge page opened.
		BackendServer.payOrder(host.payParams.order_id);

		menu(0);
		waitUntil("records", () -> !find(RecordTabsView.class).isEmpty() && !find(OrderListView.class).isEmpty()
				&& find(OrderListView.class).get(0).loaded);
		OrderListView all = find(OrderListView.class).get(0);
		ListView rows = find(all, ListView.class).get(0);
		// Nine orders exist, but the first page holds eight; the footer row adds one to the
		// adapter count.
		assertEquals(8, rows.getAdapter().getCount() - 1);
		android.view.View row = rows.getAdapter().getView(0, null, rows);
		// getView builds a row that has not been laid out yet, and its texts must include a date
		// and time.
		assertTrue(texts(row).matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:.*"));
		// First visible 0, nine visible, nine in total reports the list end; the idle state then
		// asks for the next page.
		all.onScroll(rows, 0, 9, 9);
		all.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil("next page", () -> "已获取到全部订单".equals(toast()));
		assertEquals(0, rows.getFooterViewsCount());
		// With the footer gone, the count of 9 is exactly the nine orders.
		assertEquals(9, rows.getAdapter().getCount());

		RecordTabsView tabs = find(RecordTabsView.class).get(0);
		TextView paidTab = null;
		for (TextView tab : find(tabs, TextView.class)) {
			// The tab tagged 1 lists paid orders, which holds only the first order.
			if (Integer.valueOf(1).equals(tab.getTag())) {
				paidTab = tab;
			}
		}
		paidTab.performClick();
		waitUntil("paid tab", () -> find(tabs, OrderListView.class).get(1).loaded);
		ListView paidRows = find(find(tabs, OrderListView.class).get(1), ListView.class).get(0);
		assertEquals(1, paidRows.getAdapter().getCount() - 1);

		// The first ImageView closes the records and leaves the recharge screen open.
		find(tabs, ImageView.class).get(0).performClick();
		assertTrue(find(RecordTabsView.class).isEmpty());
		menu(1);
		PayHelpView help = find(PayHelpView.class).get(0);
		assertTrue(shadowOf(find(help, WebView.class).get(0)).getLastLoadedUrl().endsWith("/sdk/pay_des.html"));
		find(help, ImageView.class).get(0).performClick();
		assertEquals(1, find(RechargeWebView.class).size());
		assertTrue(game.events.isEmpty());

		// The order was paid earlier, so closing the page reports paySuccess with amount 6.0.
		page().close();
		waitResult(1);
		assertEquals(Arrays.asList("paySuccess " + host.payParams.order_id + " 6.0"), game.events);
		assertTrue(find(PayLayout.class).isEmpty());
	}

	@Test
	public void platformCoinPay() {
		String name = login(null);
		later();
		game.pay(0.05);
		waitUntil("recharge page", () -> !find(RechargeWebView.class).isEmpty());
		// With a balance of 0, the coin pay is refused and no success dialog opens.
		page().ptbPay();
		waitUntil("refusal", () -> toast().equals("Not enough platform coins: balance 0, need 1"));
		assertTrue(find(PaySuccessDialog.class).isEmpty());
		page().close();
		waitResult(1);
		game.events.clear();

		PayLayout host = pay();
		// The channel is started straight on the pay screen to open the coin view.
		new PlatformCoinChannel(host, host.payParams).startPay();
		PlatformCoinPayView coins = find(PlatformCoinPayView.class).get(0);
		assertTrue("the account charged", find(coins, TextView.class).stream().anyMatch(t -> name.contentEquals(t.getText())));
		List<Button> buttons = find(coins, Button.class);
		waitUntil("balance", () -> toast().startsWith("Balance"));
		// The second button pays and is refused while the balance is empty.
		buttons.get(1).performClick();
		waitUntil("refusal", () -> toast().startsWith("Not enough platform coins"));

		BackendServer.creditCoins(name, 100);
		// After the credit, the first button refreshes the shown balance to 100.
		buttons.get(0).performClick();
		waitUntil("balance", () -> find(coins, TextView.class).stream().anyMatch(t -> "100".contentEquals(t.getText())));
		find(coins, ImageView.class).get(0).performClick();

		page().ptbPay();
		// The coin pay now succeeds, but the game hears nothing until the dialog's second TextView
		// is tapped.
		waitUntil("success dialog", () -> !find(PaySuccessDialog.class).isEmpty());
		assertTrue(game.events.isEmpty());
		PaySuccessDialog dialog = find(PaySuccessDialog.class).get(0);
		find(dialog, TextView.class).get(1).performClick();
		assertEquals(Arrays.asList("paySuccess " + host.payParams.order_id + " 6.0"), game.events);
		assertTrue(find(PayLayout.class).isEmpty());
	}

	@Test
	public void billingChannelsLeaveOrdersUnpaid() {
		login(null);
		pay();
		// While BillingStandIn answers NOT_PAID, each billing call ends the pay with payCancel and
		// closes the screen.
		page().startAlipay();
		waitResult(1);
		assertEquals("alipay", BillingStandIn.lastService());
		assertTrue(find(PayLayout.class).isEmpty());

		PayLayout host = pay();
		page().startWechatPay("prepay=" + host.payParams.order_id);
		waitResult(2);
		assertEquals("wechat", BillingStandIn.lastService());
		assertTrue(find(PayLayout.class).isEmpty());

		host = pay();
		page().startIpaynowWechatPay();
		waitResult(3);
		assertEquals("ipaynow", BillingStandIn.lastService());
		assertTrue(BillingStandIn.lastOrder(), BillingStandIn.lastOrder().contains("mhtOrderNo=" + host.payParams.order_id));
		assertTrue(BillingStandIn.lastOrder(), BillingStandIn.lastOrder().endsWith("payChannelType=nowpay_wx_plguin"));
		assertEquals(Arrays.asList("payCancel", "payCancel", "payCancel"), game.events);
		assertTrue(find(PayLayout.class).isEmpty());

		// once the test's own calls pay it, IPayNow's pay by order id reports paySuccess
		host = pay();
		BackendServer.payOrder(host.payParams.order_id);
		// BillingStandIn's result is static, so it is restored in finally for later tests.
		BillingStandIn.setResult(BillingStandIn.PAID);
		try {
			page().startIpaynowWechatPayByOrderId(host.payParams.order_id);
			waitResult(4);
		} finally {
			BillingStandIn.setResult(BillingStandIn.NOT_PAID);
		}
		assertEquals("paySuccess " + host.payParams.order_id + " 6.0", game.events.get(3));
	}

	@Test
	public void shengpayCardPayPostsTheCashierForm() {
		login(null);
		PayLayout host = pay();
		page().cardPay();
		// The two posts are the recharge page and then the cashier form.
		waitUntil("cashier", () -> PostingWebView.posts.size() == 2);
		String[] post = PostingWebView.posts.get(1);
		assertEquals(PayUrls.cashierUrl, post[0]);
		assertTrue(post[1], post[1].contains("orderNo=" + host.payParams.order_id));
		assertFalse(post[1], post[1].contains("or="));
		assertTrue(post[1], post[1].contains("notifyUrl=http%3A%2F%2Fu.gamehub.example%2F"));

		ShengFuCardPayView card = find(ShengFuCardPayView.class).get(0);
		// The order is unpaid, so verifying it reports payError and closes the screen.
		card.verifyOrder();
		waitResult(1);
		assertEquals(Arrays.asList("payError 支付失败"), game.events);
		assertTrue(find(PayLayout.class).isEmpty());

		host = pay();
		page().cardPay();
		waitUntil("cashier", () -> !find(ShengFuCardPayView.class).isEmpty());
		// Paid before goToGame, so going back reports paySuccess.
		BackendServer.payOrder(host.payParams.order_id);
		find(ShengFuCardPayView.class).get(0).goToGame();
		waitResult(2);
		assertEquals("paySuccess " + host.payParams.order_id + " 6.0", game.events.get(1));
	}

	@Test
	public void leavingAfterAPayWindowQueriesTheOrderAndAPaidOrderIsReportedOnce() throws Exception {
		login(null);
		pay();
		String url = PayUrls.payDescUrl() + "?window";
		// The new window is a second RechargeWebView listed after the first, so the last one is
		// the newest.
		page().openWindow(url);
		later();
		List<RechargeWebView> pages = find(RechargeWebView.class);
		assertEquals(url, shadowOf(find(pages.get(pages.size() - 1), WebView.class).get(0)).getLastLoadedUrl());
		// Closing the window leaves just the original page.
		find(pages.get(pages.size() - 1), ImageView.class).get(0).performClick();
		later();
		assertEquals(1, find(RechargeWebView.class).size());
		// Closing the original page queries the unpaid order and reports payError.
		find(find(RechargeWebView.class).get(0), ImageView.class).get(0).performClick();
		waitResult(1);
		assertEquals("payError 支付失败", game.events.get(0));
		assertTrue(find(PayLayout.class).isEmpty());

		PayLayout host = pay();
		JavaScriptInterface bridge = page();
		BackendServer.payOrder(host.payParams.order_id);
		bridge.queryOrder(host.payParams.order_id);
		waitResult(2);
		// Success is already reported, so these calls add no event and the count stays at 2.
		bridge.paySuccess(host.payParams.order_id);
		bridge.close();
		later();
		assertTrue(game.events.get(1).startsWith("paySuccess "));
		assertEquals(2, game.events.size());
		assertTrue(find(PayLayout.class).isEmpty());

		// a refused query is reported once, and the screen closes
		pay();
		page().queryOrder("no-such-order");
		waitResult(3);
		// Lets any further handling run before the check that only one payError arrived.
		settle();
		assertEquals(Arrays.asList("payError Order not found"), game.events.subList(2, game.events.size()));
		assertTrue(find(PayLayout.class).isEmpty());

		// the page asks for the success dialog from the bridge's own thread
		pay();
		// showSuccessDialog is called off the main thread; the dialog appears once waitUntil idles
		// the main looper.
		Thread bridgeThread = new Thread(page()::showSuccessDialog);
		bridgeThread.start();
		bridgeThread.join();
		waitUntil("success dialog", () -> !find(PaySuccessDialog.class).isEmpty());
	}
}
