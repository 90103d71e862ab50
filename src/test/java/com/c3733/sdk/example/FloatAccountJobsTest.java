/*
 * Drives the float window's account and tool jobs end to end. Each test logs in a fresh account,
 * opens the ball and home view or the tool ball and its panel, then taps rows and cards and checks
 * the profile, preferences, toasts and BackendServer. Helpers collect views by type, where in()
 * keeps only shown views and walks depth-first. A tap's dialog is found by comparing
 * ShadowDialog's latest dialog before and after the tap. Server answers are awaited with
 * waitUntil, while the main looper is idled to pass countdowns and drop windows.
 */
package com.c3733.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.dialog.WebPageView;
import com.c3733.sdk.core.floatview.account.MessageDialog;
import com.c3733.sdk.core.floatview.account.RebatePanel;
import com.c3733.sdk.core.floatview.profile.BallView;
import com.c3733.sdk.core.floatview.profile.HomeView;
import com.c3733.sdk.core.floatview.profile.PersonalInfoPanel;
import com.c3733.sdk.core.floatview.profile.ToolView;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.manager.SdkStateTracker;
import com.c3733.sdk.core.manager.ScreenRecorder;
import com.c3733.sdk.core.network.ApiUrls;
import com.c3733.sdk.core.network.ServerConfig;
import com.c3733.sdk.core.util.UserProfile;
import com.c3733.sdk.utils.PreferenceHelper;
import com.sdk.core.pay.view.OrderListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.BackendServer;
import stub.SpeedEngine;

/** The float window's personal info, tool panel and logout jobs, from the example game's login. */
public class FloatAccountJobsTest extends GameTestBase {

	/**
	 * Added to the clock in phone() so two numbers made in the same microsecond still differ; it
	 * is static, so it keeps counting across the tests of the class.
	 */
	private static int serial;
	/**
	 * The account login() made for this test, reused when a test logs in again after a password
	 * change or a logout.
	 */
	private String user;

	/** A fresh account, logged in through the game's login() and the password form. */
	private void login() {
		// Example: a nanoTime of 123456789012345 keeps its last eight digits, giving fa89012345,
		// so a name never exceeds ten characters.
		user = "fa" + System.nanoTime() % 100000000;
		waitUntil("init", () -> SdkStateTracker.state == SdkStateTracker.INIT_COMPLETE);
		BackendServer.addAccount(user, "secret1");
		loginWith(user, "secret1");
	}

	private void loginWith(String name, String password) {
		later();
		login(name, password);
		// The login counts as finished once the profile's username matches, so callers can open
		// float views straight after.
		waitUntil("profile", () -> name.equals(UserProfile.getInstance().username));
	}

	private static String phone() {
		// nanoTime / 1000 is in microseconds; serial is added, and the value modulo 10^7 is
		// zero-padded to seven digits. Example: 12345678901 with serial 0 gives 5678901, so the
		// number is 13955678901, always 11 digits.
		return String.format("1395%07d", (System.nanoTime() / 1000 + serial++) % 10000000);
	}

	/** Ball, then the home tab's button row: 0 personal info, 2 logout. */
	private HomeView openHome() {
		waitUntil("ball", () -> !find(BallView.class).isEmpty());
		later();
		find(BallView.class).get(0).performClick();
		waitUntil("home", () -> !find(HomeView.class).isEmpty());
		later();
		return find(HomeView.class).get(0);
	}

	private ListView openPersonalInfo() {
		((ViewGroup) openHome().getChildAt(1)).getChildAt(0).performClick();
		waitUntil("personal info", () -> !find(PersonalInfoPanel.class).isEmpty());
		later();
		// The list is taken from among shown views only, so a hidden list's rows are never picked.
		return in(find(PersonalInfoPanel.class).get(0), ListView.class).get(0);
	}

	/** Taps the row at the position (ids 1, 2, -, 3, 4, 5, -, 6, 7) and returns its dialog. */
	private static Dialog tapRow(ListView list, int position) {
		later();
		// The latest dialog is kept so that a tap that opens nothing can be told apart: if the
		// latest dialog is still the same object afterwards, null is returned.
		Dialog before = ShadowDialog.getLatestDialog();
		// performItemClick gets the row view, its position and its id, as a real tap passes them
		// to the list's item listener.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		later();
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == before ? null : dialog;
	}

	/** The shown views of the type under root, in drawing order. */
	private static <T extends View> List<T> in(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// A view counts only if isShown() is true, that is, if it and all its ancestors are
		// visible; a root that is not shown also stops the walk into its children.
		if (root.isShown() && type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root.isShown() && root instanceof ViewGroup) {
			// Depth-first with the parent before its children, so for a fixed layout an index such
			// as get(1) always names the same view.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(in(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	private static List<EditText> inputs(Dialog dialog) {
		// The decor view is the root of the dialog's window, so every input field of the dialog is
		// found, in layout order.
		return in(dialog.getWindow().getDecorView(), EditText.class);
	}

	/** The panel's confirm button: the last of its text buttons. */
	private static void confirm(Dialog dialog) {
		// The panels' buttons are TextViews mixed with labels; confirm is taken as the last
		// TextView found when the list is built, before later().
		List<TextView> views = in(dialog.getWindow().getDecorView(), TextView.class);
		later();
		views.get(views.size() - 1).performClick();
	}

	private static void waitToast(String text) {
		// ShadowToast remembers every toast shown, so this passes if the text appeared at any
		// point in the test, not only as the latest toast.
		waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
	}

	private static String rowValue(ListView list, int position) {
		// A row's value is its second shown TextView.
		return in(list.getChildAt(position), TextView.class).get(1).getText().toString();
	}

	@Test
	public void nicknameChange() {
		login();
		ListView list = openPersonalInfo();
		Dialog panel = tapRow(list, 1);
		inputs(panel).get(0).setText("");
		confirm(panel);
		// The empty nickname is refused with no wait, so the check runs before any server call,
		// and the panel stays open.
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		assertTrue(panel.isShowing());

		inputs(panel).get(0).setText("Red Dragon");
		confirm(panel);
		// The panel closes when the save succeeds, so its hiding marks the end of the round trip.
		waitUntil("nickname saved", () -> !panel.isShowing());
		assertEquals("Red Dragon", UserProfile.getInstance().nickname);
		// The row shows the new name, so the list was refreshed from the profile.
		assertEquals("Red Dragon", rowValue(list, 1));
	}

	@Test
	public void realNameCheck() {
		login();
		ListView list = openPersonalInfo();
		Dialog panel = tapRow(list, 3);
		inputs(panel).get(0).setText("Li Lei");
		// A five-digit ID number brings the refusal toast, and the form stays open for another
		// try.
		inputs(panel).get(1).setText("12345");
		confirm(panel);
		waitToast("Invalid name or ID number");
		assertTrue(panel.isShowing());

		inputs(panel).get(1).setText("11010119900307123X");
		confirm(panel);
		waitUntil("verified", () -> !panel.isShowing());
		assertEquals(1, UserProfile.getInstance().authStatus);
		// With authStatus at 1 the row opens no dialog, so tapRow returns null.
		assertNull("a verified player gets no form", tapRow(list, 3));
	}

	@Test
	public void bindAndUnbindPhone() {
		login();
		String phone = phone();
		ListView list = openPersonalInfo();
		// a form cancelled while the wait runs; the wait ends with no form open, and a new form's link is ready
		Dialog left = tapRow(list, 4);
		inputs(left).get(0).setText(phone);
		findText("获取验证码").performClick();
		// BackendServer keeps the last code per number, so a code that is not null shows the send
		// reached it.
		waitUntil("code sent", () -> BackendServer.lastCode(phone) != null);
		settle(); // the answer to the send is handled too
		List<TextView> buttons = in(left.getWindow().getDecorView(), TextView.class);
		// The second-last TextView is the cancel button; the last one is confirm.
		buttons.get(buttons.size() - 2).performClick();
		assertFalse(left.isShowing());
		// Idles the main looper for 61 s, past the whole countdown, so any tick left from the
		// cancelled form has already fired.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Dialog panel = tapRow(list, 4);
		// A new form opens with its send link enabled, not held by the old countdown.
		assertTrue(findText("获取验证码").isEnabled());
		// The cancelled form's code is kept so that the next wait can spot a fresh code by
		// inequality.
		String first = BackendServer.lastCode(phone);
		inputs(panel).get(0).setText(phone);
		findText("获取验证码").performClick();
		waitUntil("code sent", () -> !first.equals(BackendServer.lastCode(phone)));
		settle(); // the answer to the send is handled too
		confirm(panel);
		// Confirming with no code typed is refused at once, before any server call.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// Enters whichever of 000000 and 111111 differs from the real code, so the entry is always
		// wrong: a real code of 000000 gets 111111.
		inputs(panel).get(1).setText("000000".equals(BackendServer.lastCode(phone)) ? "111111" : "000000");
		confirm(panel);
		waitToast("Wrong verification code");
		inputs(panel).get(1).setText(BackendServer.lastCode(phone));
		confirm(panel);
		waitUntil("bound", () -> !panel.isShowing());
		assertEquals(phone, UserProfile.getInstance().mobile);
		// A successful bind stops the countdown.
		assertFalse(CountdownManager.getInstance().isRunning());
		assertEquals(phone, rowValue(list, 4));

		Dialog unbind = tapRow(list, 4);
		// With a number bound, the same row opens the unbind form with that number already filled
		// in.
		assertEquals(phone, inputs(unbind).get(0).getText().toString());
		// The bind code is kept so the wait can recognise the new code sent for the unbind.
		String bindCode = BackendServer.lastCode(phone);
		findText("获取验证码").performClick();
		waitUntil("unbind code sent", () -> !bindCode.equals(BackendServer.lastCode(phone)));
		settle(); // the answer to the send is handled too
		inputs(unbind).get(1).setText(BackendServer.lastCode(phone));
		confirm(unbind);
		waitUntil("unbound", () -> !unbind.isShowing());
		// Unbinding sets mobile to null.
		assertNull(UserProfile.getInstance().mobile);
	}

	@Test
	public void sendCodeRulesAndCountdown() {
		login();
		ListView list = openPersonalInfo();
		Dialog panel = tapRow(list, 4);
		TextView send = findText("获取验证码");
		send.performClick();
		assertFalse("an empty number sends nothing", CountdownManager.getInstance().isRunning());
		assertTrue(send.isEnabled());

		String phone = phone();
		inputs(panel).get(0).setText(phone);
		send.performClick();
		assertFalse("no resend while it waits", send.isEnabled());
		waitUntil("code sent", () -> BackendServer.lastCode(phone) != null);
		settle(); // the answer to the send is handled too
		// After 1.3 s the link shows the seconds left followed by a parenthesis; the match
		// requires a two-digit count in the fifties, such as 58).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		String tick = send.getText().toString();
		assertTrue(tick, tick.matches("5\\d\\)"));
		// With 58) shown, it idles 57 s more, reaching 58.3 s, and the link is still disabled; one
		// more second enables it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Integer.parseInt(tick.substring(0, 2)) - 1));
		assertFalse(send.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(send.isEnabled());
		assertFalse(CountdownManager.getInstance().isRunning());

		// a number another account has bound: the server refuses and the countdown stops
		String taken = phone();
		// This account is named by the number, and the awaited toast shows that the server then
		// refuses the number for this player.
		BackendServer.addAccount(taken, "x");
		inputs(panel).get(0).setText(taken);
		// The count before the send lets the check after later() show the refusal was toasted
		// exactly once.
		int toasts = ShadowToast.shownToastCount();
		send.performClick();
		waitToast("This phone is already bound");
		later();
		assertEquals("told once", toasts + 1, ShadowToast.shownToastCount());
		// After the refusal the link is enabled again and no countdown runs.
		assertTrue(send.isEnabled());
		assertFalse(CountdownManager.getInstance().isRunning());
	}

	@Test
	public void changePasswordThenLogInAgain() {
		login();
		ListView list = openPersonalInfo();
		Dialog panel = tapRow(list, 5);
		// The fields are checked in order: an empty old password is reported first, then an empty
		// new one, each with no wait.
		confirm(panel);
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
		inputs(panel).get(0).setText("wrong-old");
		confirm(panel);
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		inputs(panel).get(1).setText("secret2");
		confirm(panel);
		// The server's refusal is shown as text inside the panel rather than as a toast, so the
		// wait scans the panel's TextViews.
		waitUntil("refused", () -> in(panel.getWindow().getDecorView(), TextView.class).stream()
				.anyMatch(t -> "Old password is wrong".equals(t.getText().toString())));
		assertTrue(panel.isShowing());

		inputs(panel).get(0).setText("secret1");
		confirm(panel);
		waitUntil("changed", () -> !panel.isShowing());
		later();
		// A successful change signs the player out: there is no user info and no float ball.
		assertNull(CoreApi.getUserInfo());
		assertTrue(find(BallView.class).isEmpty());
		// The new password logs the same account back in.
		loginWith(user, "secret2");
	}

	@Test
	public void refreshCoinsAndPayRecords() {
		login();
		// An order is placed through the game first, so the records dialog has exactly one row.
		game.pay(6);
		waitUntil("order placed", () -> !find(WebView.class).isEmpty());
		ListView list = openPersonalInfo();
		// The coin value is shown with two trailing spaces, and is 0 before any credit.
		assertEquals("0  ", rowValue(list, 7));
		BackendServer.creditCoins(user, 120);
		// The row's second ImageView fetches the balance again; the wait expects 120 with the same
		// two spaces.
		in(list.getChildAt(7), ImageView.class).get(1).performClick();
		waitUntil("coins", () -> "120  ".equals(rowValue(list, 7)));

		// Position 8 is the records row, just below the coin row at 7.
		Dialog records = tapRow(list, 8);
		waitUntil("records", () -> in(records.getWindow().getDecorView(), OrderListView.class).stream()
				.anyMatch(o -> o.loaded));
		OrderListView all = in(records.getWindow().getDecorView(), OrderListView.class).get(0);
		ListView rows = in(all, ListView.class).get(0);
		// Footer rows are subtracted so that only orders are counted: one, from game.pay(6).
		assertEquals("the order placed", 1, rows.getCount() - rows.getFooterViewsCount());
	}

	private RebatePanel openTools() {
		waitUntil("tool ball", () -> !find(ToolView.class).isEmpty());
		later();
		find(ToolView.class).get(0).performClick();
		waitUntil("tool panel", () -> !find(RebatePanel.class).isEmpty());
		// The panel is returned as soon as it is found, with no later().
		return find(RebatePanel.class).get(0);
	}

	/** The panel's card: 0 activity text, 1 install, 2 speed row, 3 record, 4 feedback, 5 rebate, 6 speed toggle. */
	private static View tool(RebatePanel panel, int index) {
		// Cards are the children of the panel's first child, in the index order listed above.
		return ((ViewGroup) panel.getChildAt(0)).getChildAt(index);
	}

	@Test
	public void speedSliderButtonsAndToggle() {
		login();
		RebatePanel panel = openTools();
		SeekBar bar = in(panel, SeekBar.class).get(0);
		long t = SystemClock.uptimeMillis();
		// x is three quarters of the track between the paddings. Example: width 200 with paddings
		// of 10 gives 10 + 180 × 0.75 = 145.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.75f;
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
		assertEquals("dragged to three quarters of -10..10", 5, SpeedEngine.getSpeed());
		later();
		// Each + or - tap moves the speed by one step: 5 to 6, then down twice to 4.
		findText("+\n加速").performClick();
		assertEquals(6, SpeedEngine.getSpeed());
		later();
		findText("-\n减速").performClick();
		later();
		findText("-\n减速").performClick();
		assertEquals(4, SpeedEngine.getSpeed());
		// The panel labels the speed with its sign, +4.
		assertNotNull(findText("+4"));

		later();
		tool(panel, 6).performClick();
		assertEquals("off: the game runs at normal speed", 0, SpeedEngine.getSpeed());
		later();
		tool(panel, 6).performClick();
		// Switching back on restores the kept speed of 4, not 0, and the open panel hides the tool
		// ball.
		assertEquals(4, SpeedEngine.getSpeed());
		assertTrue("the panel hides the tool ball", find(ToolView.class).isEmpty());
		later();
		tool(panel, 6).performClick();
		later();
		// With the switch off, a tap on the panel itself closes the panel.
		panel.performClick();
		waitUntil("tap outside: closed, tool ball back", () -> find(RebatePanel.class).isEmpty() && !find(ToolView.class).isEmpty());

		// a new panel shows its switch on, and the engine follows it
		CoreApi.hideFloat();
		// Hiding and showing the float window builds a new tool ball, so the next panel is a new
		// object.
		CoreApi.showFloat();
		assertNotSame(panel, openTools());
		later();
		findText("+\n加速").performClick();
		// 5 shows that the speed of 4 survived the rebuild and that one step was added to it.
		assertEquals(5, SpeedEngine.getSpeed());
	}

	@Test
	public void toolBallOnlyWhenConfigEnablesSpeedUp() {
		// Waits until the first activity's init has stored its rsa entry, so the config change
		// below affects only the second init.
		waitUntil("first init", () -> !PreferenceHelper.readString(game, "sdk_config", "rsa", "").isEmpty());
		// The first argument is false here and true in the finally block; it matches
		// speedupEnabled in the wait below.
		BackendServer.setConfig(false, "1", 0, 1);
		try {
			// A second activity is built and set up, which runs init again under the new config.
			game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
			waitUntil("init", () -> !SdkConfig.getInstance().speedupEnabled);
			login();
			waitUntil("ball", () -> !find(BallView.class).isEmpty());
			assertTrue(find(ToolView.class).isEmpty());
		} finally {
			// Restored in finally, so the other tests see speed-up enabled again even if this one
			// fails.
			BackendServer.setConfig(true, "1", 0, 1);
		}
	}

	@Test
	public void rebateInfoDialog() {
		login();
		RebatePanel panel = openTools();
		tool(panel, 5).performClick();
		waitUntil("message", () -> !find(MessageDialog.class).isEmpty());
		// The message dialog takes the panel's place while it shows.
		assertTrue(find(RebatePanel.class).isEmpty());
		assertNotNull(findText("游戏线下返利说明"));
		MessageDialog message = find(MessageDialog.class).get(0);
		later();
		in(message, ImageView.class).get(0).performClick();
		// Its first ImageView closes it and brings the panel back.
		waitUntil("panel back", () -> find(MessageDialog.class).isEmpty() && !find(RebatePanel.class).isEmpty());
	}

	@Test
	public void feedbackAndGameBoxLink() {
		login();
		RebatePanel panel = openTools();
		tool(panel, 1).performClick();
		// Card 1 starts a view intent for the update URL instead of opening a panel; Robolectric
		// records it as the next started activity.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(ServerConfig.getUpdateUrl(), intent.getDataString());

		later();
		tool(panel, 4).performClick();
		waitUntil("feedback page", () -> !find(WebPageView.class).isEmpty());
		// The feedback page closes the panel and brings the tool ball back.
		assertTrue(find(RebatePanel.class).isEmpty() && !find(ToolView.class).isEmpty());
		WebView web = in(find(WebPageView.class).get(0), WebView.class).get(0);
		// ShadowWebView reports the last URL loaded, which must be ApiUrls.kefuUrl().
		assertEquals(ApiUrls.kefuUrl(), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void screenRecordingStartsAndStops() {
		login();
		RebatePanel panel = openTools();
		View record = tool(panel, 3);
		// The record card is INVISIBLE, not GONE, and performClick still reaches its listener.
		assertEquals(View.INVISIBLE, record.getVisibility());
		record.performClick();
		assertTrue(ScreenRecorder.isRecording());
		assertEquals("开始录屏", ShadowToast.getTextOfLatestToast());
		// Starting a recording closes both the panel and the tool ball.
		waitUntil("panel closed", () -> find(RebatePanel.class).isEmpty() && find(ToolView.class).isEmpty());

		CoreApi.showFloat();
		openTools();
		later();
		record.performClick();
		assertTrue("taps within 2 s are dropped", ScreenRecorder.isRecording());
		// Two seconds on the main looper pass the drop window, so the next tap stops the
		// recording.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		record.performClick();
		assertFalse(ScreenRecorder.isRecording());
		String saved = String.valueOf(ShadowToast.getTextOfLatestToast());
		// The toast text after its five-character prefix must be the path of a file that exists.
		assertTrue(saved, saved.startsWith("视频路径：") && new File(saved.substring(5)).isFile());
	}

	@Test
	public void logoutFromFloatMenu() {
		login();
		((ViewGroup) openHome().getChildAt(1)).getChildAt(2).performClick();
		later();
		// Logging out from the home row clears the user info and removes the ball and the home
		// view.
		assertNull(CoreApi.getUserInfo());
		assertTrue(find(BallView.class).isEmpty() && find(HomeView.class).isEmpty());
		// auto_login must have been written as false; the default of true means a missing key
		// fails the check.
		assertFalse(PreferenceHelper.readBoolean(game, "sdk_config", "auto_login", true));
		loginWith(user, "secret1");
		assertEquals(2, logins());
		// The ball comes back after the new login.
		waitUntil("ball again", () -> !find(BallView.class).isEmpty());
	}
}
