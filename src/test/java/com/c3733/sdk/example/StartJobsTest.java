/*
 * Checks the SDK's start-up path and the session jobs that follow it by driving the game activity
 * and reading what BackendServer replies through the HTTP proxy. Nearly every test first waits for
 * SdkStateTracker to report INIT_COMPLETE, because the config, session and publish key all come
 * from init. reinitWith changes what init.php hands out, resets the tracker and runs init again,
 * so the next login or exit sees the new state and require_bind values. restoreConfig runs after
 * each test and puts back the values BackendServer.reset starts with, because that config is
 * static and would otherwise leak into the next test.
 */
package com.c3733.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.bind.PasswordLoginView;
import com.c3733.sdk.core.dialog.ExitDialog;
import com.c3733.sdk.core.dialog.LoadingDialog;
import com.c3733.sdk.core.dialog.NoticeDialog;
import com.c3733.sdk.core.manager.SdkStateTracker;
import com.c3733.sdk.core.util.ActivityManager;
import com.c3733.sdk.core.util.SdkParam;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util.UserProfile;
import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.BackendServer;

/** The start and the init, notice, queued login, logout, extend, exit and error jobs. */
public class StartJobsTest extends GameTestBase {

	/**
	 * The tip text shown on the bind panel; whether it is on screen is how the guest-exit tests
	 * tell if the panel is open.
	 */
	private static final String BIND_TIP = "当前为账号为一键注册，绑定手机号保障账户安全";

	@Test
	public void initFetchesConfigReportsPackageAndShowsSplashAndNotice() throws Exception {
		assertTrue(splashShown());
		waitUntil("init", () -> SdkStateTracker.state == SdkStateTracker.INIT_COMPLETE);
		assertEquals("1001", SdkConfig.getInstance().gameId);
		assertFalse(SdkUtils.isEmptyString(SdkParam.getInstance().sessionId));
		assertFalse(SdkUtils.isEmptyString(SdkConfig.getPublishKey()));
		// BackendServer.reset adds exactly one notice with this text, and notice2.php returns the
		// newest notice.
		waitUntil("notice", () -> findText("Welcome to the game.") != null);
		assertEquals(1, find(NoticeDialog.class).size());
		// game/read builds its activity text as "Recharge events for " plus the packageName
		// parameter, so the package name appears only once the SDK has sent it.
		waitUntil("package report", () -> ActivityManager.getInstance().getActivityText().contains(game.getPackageName()));

		// Advancing the main looper's clock by three seconds runs the delayed tasks due in that
		// time, after which the splash must be gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(splashShown());
	}

	@Test
	public void loginCalledBeforeInitCompletesIsReplayedAfterIt() {
		BackendServer.addAccount("early1", "pw1");
		waitUntil("init", () -> SdkStateTracker.state == SdkStateTracker.INIT_COMPLETE);
		// A second init starts after the first has finished, so the login that follows lands while
		// init is running again and must wait behind a loading dialog.
		GameSDK.defaultSDK().init(game, GameSDK.defaultSDK().getMetaData());
		game.login();
		assertTrue(find(PasswordLoginView.class).isEmpty());
		assertEquals(1, find(LoadingDialog.class).size());

		// Once the new init completes, the queued login opens the form without another call.
		waitUntil("replayed login", () -> !find(PasswordLoginView.class).isEmpty());
		assertTrue(find(LoadingDialog.class).isEmpty());
		PasswordLoginView form = find(PasswordLoginView.class).get(0);
		find(form, EditText.class).get(0).setText("early1");
		find(form, EditText.class).get(1).setText("pw1");
		find(form, Button.class).get(0).performClick();
		waitUntil("login", () -> !game.events.isEmpty());
		assertTrue(game.events.get(0).startsWith("loginSuccess "));
	}

	@Test
	public void loginShowsServerOpeningNoticeWhenConfigStateIs2() {
		BackendServer.addAccount("opener1", "pw1");
		// reinitWith sets config state "2" and keeps first_time at 0, the case in which the
		// opening notice carries no start time.
		reinitWith("2", 2);
		login("opener1", "pw1");
		String title = "《" + SdkUtils.getAppName(game) + "》开服提醒";
		assertNotNull(findText(title));
		assertNotNull(findText(SdkUtils.getAppName(game) + "首服开服时间：敬请期待"));
	}

	@Test
	public void logoutBroadcastsEndsServerSessionAndClearsState() throws Exception {
		BackendServer.addAccount("leaver1", "pw1");
		loginAs("leaver1", "pw1");
		String token = CoreApi.getUserInfo().userToken;
		// The token must be accepted before logout; otherwise the later check could not show that
		// logout is what ended it.
		assertTrue(tokenAccepted(token));
		List<String> received = new ArrayList<String>();
		// Registered after login, so the count below sees only broadcasts sent by logout.
		LightBroadcastManager.getInstance().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent.getAction());
			}
		}, new IntentFilter("action.3733sdk.logout"));

		GameSDK.defaultSDK().logout();
		// logout.php drops the token from BackendServer's token map, after which user/info answers
		// code 0.
		waitUntil("server logout", () -> !tokenAccepted(token));
		assertEquals(1, received.size());
		assertEquals(SdkStateTracker.LOGGED_OUT, SdkStateTracker.state);
		assertNull(CoreApi.getUserInfo());
	}

	@Test
	public void extendGetCoreApiGivesTheCore() {
		Object core = GameSDK.defaultSDK().extend("get_core_api");
		assertTrue(core instanceof CoreApi);
		assertSame(core, CoreApi.getCoreApi());
		// Any key other than get_core_api gives null.
		assertNull(GameSDK.defaultSDK().extend("other"));
	}

	@Test
	public void submitRoleInfoBeforeLoginAsksToLogIn() {
		GameSDK.defaultSDK().submitRoleInfo(new RoleInfo());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitDialogTellsTheGameCancelThenConfirm() {
		game.exit();
		// Button 0 cancels and closes the dialog; button 1 below confirms. The event order proves
		// both reached the game.
		find(find(ExitDialog.class).get(0), Button.class).get(0).performClick();
		assertTrue(find(ExitDialog.class).isEmpty());
		game.exit();
		find(find(ExitDialog.class).get(0), Button.class).get(1).performClick();
		assertEquals(List.of("exitCancel", "exitSuccess"), game.events.subList(0, 2));
	}

	@Test
	public void guestIsOfferedBindPanelBeforeExitDialog() {
		// require_bind 1 with an account that has no phone makes exit show the bind panel first.
		reinitWith("1", 1);
		loginAsGuest("su20000001");
		game.exit();
		assertNotNull(findText(BIND_TIP));
		assertTrue(find(ExitDialog.class).isEmpty());
		// Backing out of the bind panel must let the exit dialog open; the idle runs the posted
		// work that shows it.
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(findText(BIND_TIP));
		find(find(ExitDialog.class).get(0), Button.class).get(1).performClick();
		assertTrue(game.events.contains("exitSuccess"));
	}

	@Test
	public void requireBind2LetsAGuestExitWithoutBindPanel() {
		// With require_bind 2, the same kind of phone-less account gets the exit dialog directly.
		reinitWith("1", 2);
		loginAsGuest("su20000002");
		game.exit();
		assertNull(findText(BIND_TIP));
		assertEquals(1, find(ExitDialog.class).size());
	}

	@Test
	public void crashBroadcastOpensErrorDialogWithItsMessage() {
		waitUntil("init", () -> SdkStateTracker.state == SdkStateTracker.INIT_COMPLETE);
		int shown = windows().size();
		// An empty error_msg must open nothing, which is checked by an unchanged window count.
		LightBroadcastManager.getInstance().sendBroadcast(new Intent("sdk.action.crash").putExtra("error_msg", ""));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, windows().size());
		LightBroadcastManager.getInstance().sendBroadcast(new Intent("sdk.action.crash").putExtra("error_msg", "boom"));
		waitUntil("error dialog", () -> findText("boom") != null);
		// The error dialog is built on the game activity, not on another context.
		assertSame(game, findText("boom").getContext());
	}

	@Test
	public void initFailureDropsTheQueuedLoginAndLetsTheNextOneOpen() throws Exception {
		waitUntil("init", () -> SdkStateTracker.state == SdkStateTracker.INIT_COMPLETE);
		// Binding port 0 gets a free port, and closing the socket leaves it with no listener, so
		// every proxied request fails to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		GameSDK.defaultSDK().init(game, GameSDK.defaultSDK().getMetaData());
		game.login();
		waitUntil("init failure", () -> find(LoadingDialog.class).isEmpty());
		assertTrue(find(PasswordLoginView.class).isEmpty());
		// The toast is the only sign the player gets of the failure.
		assertEquals("the player is told", "请求失败", ShadowToast.getTextOfLatestToast());

		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		later();
		game.login();
		// The form is present right after the call, so the failed init left no queued login that
		// would hold this one back.
		assertEquals(1, find(PasswordLoginView.class).size());
	}

	@After
	public void restoreConfig() {
		// The same values BackendServer.reset starts with.
		BackendServer.setConfig(true, "1", 0, 1);
	}

	/** Gives the game new config from the stand-in through a new init, as on the next start. */
	private void reinitWith(String state, int requireBind) {
		// Waiting first keeps the running init from reading the new config partway through.
		waitUntil("init", () -> SdkStateTracker.state == SdkStateTracker.INIT_COMPLETE);
		BackendServer.setConfig(true, state, 0, requireBind);
		// Without the reset the state would still read INIT_COMPLETE and the wait below would pass
		// before the new init ran.
		SdkStateTracker.reset();
		GameSDK.defaultSDK().init(game, GameSDK.defaultSDK().getMetaData());
		waitUntil("init", () -> SdkStateTracker.state == SdkStateTracker.INIT_COMPLETE);
	}

	private void loginAsGuest(String name) {
		BackendServer.addAccount(name, "pw1");
		loginAs(name, "pw1");
		// The profile fills in after login, so the name is awaited before the test goes on.
		waitUntil("profile", () -> name.equals(UserProfile.getInstance().username));
	}

	/** Logs in with the password form (GameTestBase.login) and closes the bind tip if shown. */
	private void loginAs(String user, String password) {
		login(user, password);
		// The bind tip's dismiss button; it shows only for some accounts, hence the check.
		if (findText("以后再说") != null) {
			findText("以后再说").performClick();
		}
	}

	private static boolean splashShown() {
		Bitmap logo = ResourceUtil.getBitmap("splash_logo");
		for (ImageView view : find(ImageView.class)) {
			// sameAs compares pixel content, so any view showing a copy of the splash_logo bitmap
			// counts.
			if (view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(logo)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the stand-in still takes the token (a user/info request through the proxy). */
	private static boolean tokenAccepted(String token) {
		try {
			// The request goes through the proxy to BackendServer's form channel, where user/info
			// needs a live token.
			HttpURLConnection c = (HttpURLConnection) new URL("http://api2.gamehub.example/api/user/info?token=" + token).openConnection();
			// BackendServer answers code 1 for a known token and code 0 through fail otherwise.
			// Exceptions are rethrown unchecked so the waitUntil lambdas can call this.
			return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("code") == 1;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
