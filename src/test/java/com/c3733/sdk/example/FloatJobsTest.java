/*
 * Exercises the float ball and its menu after the example game's login. It covers dragging, the
 * dock, the hide tip and its preference, and the accelerometer flip that hides or shows the ball.
 * It also covers the menu's tabs and badges, the web pay and service pages with their BOX
 * JavaScript interface, gift codes, paged messages and the back key. start() resets
 * ShakeDetector's static instance, adds an accelerometer, creates and credits the account and logs
 * in, keeping the ball for later checks. Touches, sensor readings and key events are dispatched
 * straight into the views, and the main looper is idled to pass time rules such as the 2 s flip
 * guard.
 */
package com.c3733.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.floatview.ChargePTBJsInterface;
import com.c3733.sdk.core.floatview.JavaScriptInterface;
import com.c3733.sdk.core.floatview.menu.FloatMenuView;
import com.c3733.sdk.core.floatview.menu.FloatTipDialog;
import com.c3733.sdk.core.floatview.page.ServicePage;
import com.c3733.sdk.core.floatview.profile.BallView;
import com.c3733.sdk.core.floatview.profile.HomeView;
import com.c3733.sdk.core.floatview.profile.MessageDetailView;
import com.c3733.sdk.core.floatview.profile.MessageListView;
import com.c3733.sdk.core.floatview.profile.PersonalInfoPanel;
import com.c3733.sdk.core.floatview.profile.GiftListPanel;
import com.c3733.sdk.core.floatview.profile.ToolView;
import com.c3733.sdk.core.floatview.profile.WebPayPanel;
import com.c3733.sdk.core.ui2.CouponCard;
import com.c3733.sdk.core.ui2.IconTabView;
import com.c3733.sdk.core.ui2.LoadMoreListView;
import com.c3733.sdk.core.ui2.MessageItemView;
import com.c3733.sdk.core.ui2.VipItemView;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util.UserProfile;
import com.c3733.sdk.core.util2.ShakeDetector;
import com.c3733.sdk.core.widget.TipContentView;
import com.c3733.sdk.utils.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stub.BackendServer;

/** The float window jobs from CoreApi.showFloat after the game's login, against the back-end stand-in. */
public class FloatJobsTest extends GameTestBase {

	/**
	 * The bubble text shown beside the ball, checked with findText for presence or absence.
	 */
	private static final String BUBBLE = "您有新的消息";

	/**
	 * The ball from start(); the same view is hidden and shown again, so its visibility can be
	 * read after each change.
	 */
	private BallView ball;
	/**
	 * The sensor manager and the accelerometer added to it in start(), through which tilt() sends
	 * readings.
	 */
	private SensorManager sensors;
	private Sensor accelerometer;

	/** Logs in (the game then shows the float window) on a phone with an accelerometer. */
	private void start(String user, int coins) throws Exception {
		// Clearing ShakeDetector's static instance field by reflection stops one left from an
		// earlier test from staying in use.
		Field detector = ShakeDetector.class.getDeclaredField("instance"); // as in a fresh process
		detector.setAccessible(true);
		detector.set(null, null);
		sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added before the login that shows the float window.
		shadowOf(sensors).addSensor(accelerometer);
		// The coins are credited to what addAccount returns, before the login, so the first
		// profile already carries them.
		BackendServer.creditCoins(BackendServer.addAccount(user, "secret1"), coins);
		login(user, "secret1");
		settle(); // the profile the login asked for
		ball = find(BallView.class).get(0);
	}

	private FloatMenuView openMenu() {
		find(BallView.class).get(0).performClick();
		later();
		return find(FloatMenuView.class).get(0);
	}

	private static void tab(int index) {
		later();
		// Tab indexes: 0 home, 1 gift codes, 2 messages, 3 service, as the menu test walks them.
		find(IconTabView.class).get(index).performClick();
		later();
	}

	private static boolean badge(int tab) {
		// A tab's second child is its badge; VISIBLE means there is something new.
		return find(IconTabView.class).get(tab).getChildAt(1).getVisibility() == View.VISIBLE;
	}

	private static void idle(long millis) {
		// idleFor runs the main looper's tasks that fall due within the given time on
		// Robolectric's clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void drag(View view, int toX, int toY) {
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		// The first move goes halfway, so the view sees two moves before the release. Example: to
		// 810,1910 the halfway point is 410,960.
		touch(view, MotionEvent.ACTION_MOVE, (10 + toX) / 2, (10 + toY) / 2);
		touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		touch(view, MotionEvent.ACTION_UP, toX, toY);
		later();
	}

	/** Dragged to the bottom, right of centre: onto the dock. */
	private static void toDock(View view) {
		// Example: on a 1080 × 1920 screen the drop point is 810,1910.
		drag(view, SdkUtils.getScreenWidth() * 3 / 4, SdkUtils.getScreenHeight() - 10);
	}

	private static void touch(View view, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal, and the event is recycled after dispatch because
		// obtain takes it from a shared pool.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The accelerometer's z goes from fromZ to toZ within 100 ms (+g to -g: the phone turned face down). */
	private void tilt(float fromZ, float toZ) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, fromZ}).build());
		// Two separate readings 100 ms apart, so the detector sees z change between them.
		idle(100);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, toZ}).build());
	}

	private static int ballX(BallView ball) {
		// The ball's window x, taken from its WindowManager layout parameters.
		return ((WindowManager.LayoutParams) ball.getLayoutParams()).x;
	}

	private static WebView web(View page) {
		return find(page, WebView.class).get(0);
	}

	@Test
	public void ball() throws Exception {
		start("fj-ball1", 0);
		// The bubble is up straight after login.
		assertNotNull(findText(BUBBLE));
		openMenu().performClick(); // a tap beside the menu closes it; the bubble is gone
		later();
		assertNull(findText(BUBBLE));
		assertEquals(View.VISIBLE, ball.getVisibility());

		drag(ball, SdkUtils.getScreenWidth() * 3 / 4, SdkUtils.getScreenHeight() / 2); // dropped right of centre:
		int right = ballX(ball); // snapped to the right edge, position kept
		// Right edge: screen width minus ball size, for example 1080 − 120 = 960.
		assertEquals(SdkUtils.getScreenWidth() - ball.getSize(), right);
		// The same x is stored under position_x in sdk_config.
		assertEquals(right, PreferenceHelper.readInt(game, "sdk_config", "position_x"));
		idle(2000); // idle: half hidden at the edge
		// A positive translation of the inner child pushes half of it past the right edge.
		assertTrue(ball.getChildAt(0).getTranslationX() > 0);

		toDock(ball); // onto the dock: the hide tip, "don't show again" ticked, confirmed
		FloatTipDialog tip = find(FloatTipDialog.class).get(0);
		// Tapping the tip's content view ticks the box; button 1 then confirms.
		find(tip, TipContentView.class).get(0).performClick();
		find(tip, Button.class).get(1).performClick();
		later();
		assertEquals(View.GONE, ball.getVisibility());
		assertTrue(find(ToolView.class).isEmpty()); // the tool ball goes with it
		assertFalse(PreferenceHelper.readBoolean(game, "sdk_config", "show_hide_float_tip", true));

		// z going from +9.8 to −9.8 is the flip that brings a put-away ball back, tool ball
		// included.
		tilt(9.8f, -9.8f);
		assertEquals(View.VISIBLE, ball.getVisibility());
		assertEquals(1, find(ToolView.class).size());

		CoreApi.hideFloat();
		assertTrue(find(BallView.class).isEmpty());
		CoreApi.showFloat(); // where it was left, no bubble this core version
		later();
		// The new ball starts at the stored position_x.
		assertEquals(right, ballX(find(BallView.class).get(0)));
		assertNull(findText(BUBBLE));
	}

	@Test
	public void menu() throws Exception {
		start("fj-menu1", 30);
		openMenu();
		List<TextView> profile = find(find(HomeView.class).get(0), TextView.class);
		// HomeView's first two TextViews are the username and the coin count.
		assertEquals("fj-menu1", profile.get(0).getText().toString());
		assertEquals("30", profile.get(1).getText().toString());
		// The messages tab carries a badge before it is opened.
		assertTrue(badge(2));
		tab(1);
		waitUntil("gift codes", () -> !find(CouponCard.class).isEmpty());
		tab(2);
		waitUntil("messages", () -> !find(MessageItemView.class).isEmpty());
		// Opening the messages clears the badge.
		assertFalse(badge(2));
		tab(3);
		assertEquals(1, find(ServicePage.class).size());
		tab(0);
		assertEquals(1, find(HomeView.class).size());
		// Going back to home leaves no gift or message panel behind.
		assertTrue(find(GiftListPanel.class).isEmpty() && find(MessageListView.class).isEmpty());
	}

	@Test
	public void home() throws Exception {
		start("fj-home1", 12);
		openMenu();
		// The recharge events text includes the game's package name.
		assertNotNull(findText("Recharge events for " + game.getPackageName()));
		ListView list = (ListView) find(HomeView.class).get(0).getParent();
		// Scrolling to the last row makes the ListView build the VIP rows, which exist only once
		// on screen.
		list.setSelection(list.getCount() - 1);
		later();
		assertNotNull(findText("VIP5"));
		assertNotNull(findText("2500"));
		list.setSelection(0);
		later();

		List<TextView> buttons = find(find(HomeView.class).get(0), TextView.class);
		buttons.get(2).performClick(); // platform coins: the web pay panel
		later();
		WebPayPanel pay = find(WebPayPanel.class).get(0);
		assertTrue(shadowOf(web(pay)).getLastLoadedUrl().endsWith("/platcoin.html"));
		ChargePTBJsInterface box = (ChargePTBJsInterface) shadowOf(web(pay)).getJavascriptInterface("BOX");
		// The BOX interface hands the page a JSON object whose token is the user's token.
		assertEquals(CoreApi.getUserInfo().userToken, new JSONObject(box.getAuthInfo()).getString("token"));
		find(pay, TextView.class).get(2).performClick(); // gold coins tab
		// Each pay tab reloads the same WebView with its own page.
		assertTrue(shadowOf(web(pay)).getLastLoadedUrl().endsWith("/goldcoin.html"));
		find(pay, TextView.class).get(1).performClick();
		assertTrue(shadowOf(web(pay)).getLastLoadedUrl().endsWith("/platcoin.html"));
		find(pay, ImageView.class).get(0).performClick(); // close: back home
		later();
		assertTrue(find(WebPayPanel.class).isEmpty());

		find(find(HomeView.class).get(0), TextView.class).get(3).performClick(); // personal info
		later();
		assertEquals(1, find(PersonalInfoPanel.class).size());
	}

	@Test
	public void gift() throws Exception {
		start("fj-gift1", 0);
		openMenu();
		tab(1);
		waitUntil("gift codes", () -> findText("Starter pack") != null);
		// The card is the grandparent of the title's TextView.
		CouponCard card = (CouponCard) findText("Starter pack").getParent().getParent();
		find(card, TextView.class).get(0).performClick(); // claim
		// After claiming, the card's first TextView turns into the copy button labelled 复制.
		waitUntil("code", () -> findText("复制") != null);
		card = (CouponCard) findText("Starter pack").getParent().getParent();
		find(card, TextView.class).get(0).performClick(); // copy
		String code = ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
		// The card's third TextView ends with the code that was copied.
		assertTrue(find(card, TextView.class).get(2).getText().toString().endsWith(code));
		assertEquals("礼包码已复制", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messages() throws Exception {
		int newest = 0;
		// Twenty messages; the last one added is the newest, and its id is kept for the detail URL
		// check.
		for (int i = 0; i < 20; i++) {
			newest = BackendServer.addMessage("Event " + i);
		}
		start("fj-msg1", 0);
		openMenu();
		tab(2);
		waitUntil("messages", () -> !find(MessageItemView.class).isEmpty());
		LoadMoreListView list = find(LoadMoreListView.class).get(0);
		// BackendServer also holds messages of its own, so a second page exists beyond these 20.
		assertEquals(20, list.getAdapter().getCount() - 1); // a page of 20 and the footer
		list.setSelection(list.getCount() - 1); // scrolled to the end: the next page
		later();
		// Calls onScrollStateChanged with 0, AbsListView's SCROLL_STATE_IDLE, as the end of a real
		// scroll would.
		list.onScrollStateChanged(list, 0);
		waitUntil("page 2", () -> list.getAdapter().getCount() - 1 > 20);
		later();
		// The end-of-list text shows once the second page turns out to be the last.
		assertNotNull(findText("没有更多内容~~"));
		assertNotNull(findText("Server maintenance"));

		list.setSelection(0);
		later();
		MessageItemView row = find(MessageItemView.class).get(0);
		// Row 0 holds the newest message.
		list.performItemClick(row, 0, 0);
		later();
		MessageDetailView detail = find(MessageDetailView.class).get(0);
		// The detail page loads the newest message's id.
		assertTrue(shadowOf(detail).getLastLoadedUrl().endsWith("news/detail.html?id=" + newest));
		find(find(MessageListView.class).get(0), ImageView.class).get(0).performClick(); // close
		later();
		assertTrue(find(MessageDetailView.class).isEmpty());
	}

	@Test
	public void service() throws Exception {
		start("fj-kefu1", 0);
		openMenu();
		tab(3);
		ServicePage page = find(ServicePage.class).get(0);
		assertTrue(shadowOf(web(page)).getLastLoadedUrl().endsWith("/new_index.html"));
		JavaScriptInterface box = (JavaScriptInterface) shadowOf(web(page)).getJavascriptInterface("BOX");
		assertEquals(CoreApi.getUserInfo().userToken, new JSONObject(box.getAuthInfo()).getString("token"));
		// The interface is driven as the page's script would drive it: a toast, an outside URL
		// sent as a started activity, then close.
		box.showToast("hello");
		later();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		box.openUrl("http://help.example/faq");
		assertEquals("http://help.example/faq", shadowOf(game).getNextStartedActivity().getDataString());
		box.close();
		later();
		assertTrue(find(FloatMenuView.class).isEmpty());
		// Closing hides the menu and shows the ball again.
		assertEquals(View.VISIBLE, ball.getVisibility());

		openMenu(); // opens on the service page again
		page = find(ServicePage.class).get(0);
		((JavaScriptInterface) shadowOf(web(page)).getJavascriptInterface("BOX")).logout();
		later();
		// The page's logout removes the ball and the user info.
		assertTrue(find(BallView.class).isEmpty());
		assertNull(CoreApi.getUserInfo());
	}

	@Test
	public void hideTipRules() throws Exception {
		start("fj-dock1", 0);
		toDock(ball); // while the bubble shows, the dock does not take the ball
		assertTrue(find(FloatTipDialog.class).isEmpty());
		assertEquals(View.VISIBLE, ball.getVisibility());
		openMenu().performClick();
		later();
		toDock(ball); // the tip cancelled: the ball comes back, the tip stays on
		// Button 0 cancels the tip.
		find(find(FloatTipDialog.class).get(0), Button.class).get(0).performClick();
		later();
		assertEquals(View.VISIBLE, ball.getVisibility());
		// Cancelling leaves the preference at true.
		assertTrue(PreferenceHelper.readBoolean(game, "sdk_config", "show_hide_float_tip", true));

		FloatMenuView menu = openMenu(); // the menu's hide button: the same tip, ticked and confirmed
		// The menu's first TextView is its hide button.
		find(menu, TextView.class).get(0).performClick();
		FloatTipDialog tip = find(FloatTipDialog.class).get(0);
		find(tip, TipContentView.class).get(0).performClick();
		find(tip, Button.class).get(1).performClick();
		later();
		assertTrue(find(FloatMenuView.class).isEmpty());
		assertEquals(View.GONE, ball.getVisibility());
		assertFalse(PreferenceHelper.readBoolean(game, "sdk_config", "show_hide_float_tip", true));

		tilt(9.8f, -9.8f);
		assertEquals(View.VISIBLE, ball.getVisibility());
		toDock(ball); // tip switched off: the dock hides it at once
		assertTrue(find(FloatTipDialog.class).isEmpty());
		assertEquals(View.GONE, ball.getVisibility());
	}

	@Test
	public void flipRules() throws Exception {
		start("fj-flip1", 0);
		tilt(9.8f, -9.8f); // not put away: a flip leaves the ball alone
		assertEquals(View.VISIBLE, ball.getVisibility());
		FloatMenuView menu = openMenu(); // put away from the menu, tip confirmed
		find(menu, TextView.class).get(0).performClick();
		find(find(FloatTipDialog.class).get(0), Button.class).get(1).performClick();
		later();
		assertEquals(View.GONE, ball.getVisibility());

		tilt(9.8f, 5f); // a tilt is not a flip
		assertEquals(View.GONE, ball.getVisibility());
		// 5 to −9.8 also counts as a flip, so the start does not have to be a full +g.
		tilt(5f, -9.8f);
		assertEquals(View.VISIBLE, ball.getVisibility());
		idle(300);
		tilt(9.8f, -9.8f); // within 2 s of the last toggle: ignored
		assertEquals(View.VISIBLE, ball.getVisibility());
		// 300 ms plus 2000 ms makes 2.3 s since the last toggle, past the guard.
		idle(2000);
		tilt(9.8f, -9.8f); // later: put away again, the tool ball too
		assertEquals(View.GONE, ball.getVisibility());
		assertTrue(find(ToolView.class).isEmpty());
		idle(2000);
		tilt(9.8f, -9.8f);
		// One more flip after another 2 s brings the tool ball back along with the ball.
		assertEquals(1, find(ToolView.class).size());
	}

	@Test
	public void menuRules() throws Exception {
		start("fj-rules1", 0);
		// Credited after the login's profile load, so 45 can only appear through the menu's own
		// load.
		BackendServer.creditCoins("fj-rules1", 45);
		UserProfile.getInstance().success = false; // profile not loaded yet: the menu loads it
		openMenu();
		waitUntil("profile", () -> findText("45") != null);
		tab(2); // messages read
		waitUntil("messages", () -> !find(MessageItemView.class).isEmpty());
		// A tap on the menu view closes it.
		find(FloatMenuView.class).get(0).performClick();
		later();

		CoreApi.hideFloat();
		CoreApi.showFloat(); // a new menu: nothing newer than what was read
		later();
		openMenu();
		settle();
		// No badge: the read state outlived the rebuilt float window.
		assertFalse(badge(2));
		find(FloatMenuView.class).get(0).performClick();
		later();

		BackendServer.addMessage("Fresh news");
		CoreApi.hideFloat();
		CoreApi.showFloat();
		later();
		openMenu();
		// A message added after the last read puts the badge back.
		waitUntil("badge", () -> badge(2));
		tab(2); // only the fresh one is marked new
		waitUntil("fresh message", () -> findText("Fresh news") != null);
		List<MessageItemView> rows = find(MessageItemView.class);
		// A row's child 1 is its new mark: shown on row 0, Fresh news, and gone on row 1.
		assertEquals(View.VISIBLE, rows.get(0).getChildAt(1).getVisibility());
		assertEquals(View.GONE, rows.get(1).getChildAt(1).getVisibility());
	}

	@Test
	public void usedUpGift() throws Exception {
		// Added with 0 as its last argument; its card then shows the 已领完 label on a disabled
		// button.
		BackendServer.addGift("Gone pack", "Gold x1", 0);
		start("fj-gift2", 0);
		openMenu();
		tab(1);
		waitUntil("gift codes", () -> findText("Gone pack") != null);
		// The button is the first TextView under the title's parent.
		TextView button = find((View) findText("Gone pack").getParent(), TextView.class).get(0);
		assertEquals("已领完", button.getText().toString());
		assertFalse(button.isEnabled());
	}

	@Test
	public void backKey() throws Exception {
		start("fj-back1", 0);
		openMenu();
		find(find(HomeView.class).get(0), TextView.class).get(2).performClick(); // the web pay panel
		later();
		back(); // back home, menu stays
		assertTrue(find(WebPayPanel.class).isEmpty());
		assertEquals(1, find(HomeView.class).size());
		tab(2);
		waitUntil("messages", () -> !find(MessageItemView.class).isEmpty());
		find(LoadMoreListView.class).get(0).performItemClick(find(MessageItemView.class).get(0), 0, 0);
		later();
		back(); // the detail closes, the list stays
		assertTrue(find(MessageDetailView.class).isEmpty());
		assertFalse(find(MessageItemView.class).isEmpty());
		back(); // then the menu closes and the ball comes back
		assertTrue(find(FloatMenuView.class).isEmpty());
		assertEquals(View.VISIBLE, ball.getVisibility());
	}

	private static void back() {
		// Key events go to the menu's root view, where the window's key handling receives them.
		View root = find(FloatMenuView.class).get(0).getRootView();
		// Down and then up, as a real key press sends them.
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		later();
	}
}
