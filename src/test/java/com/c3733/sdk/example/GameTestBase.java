/*
 * Prepares every Robolectric test to drive the example game against one BackendServer over real
 * HTTP. Before each test, startGame starts the server on first use and sends java.net HTTP through
 * it. It then waits out the previous test's request threads, clears static SDK state and the
 * broadcast registry, and only then builds the activity. Requests run on HttpTask threads, but
 * their results are posted to the main looper, which runs only when a helper idles it. Tests
 * therefore alternate actions with waitUntil, settle or later, and find views across every shown
 * window, dialogs included.
 */
package com.c3733.sdk.example;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.c3733.sdk.core.bind.PasswordLoginView;
import com.c3733.sdk.core.manager.SdkStateTracker;
import com.c3733.sdk.core.network.HttpTask;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.BackendServer;

/**
 * Starts the back-end stand-in once, points the JVM's HTTP proxy at it, and starts the example
 * game (which inits the SDK). Helpers drive the main looper and find views in every window.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	/**
	 * Static, so it is created during the first test's setup and then kept for every later test in
	 * the same JVM.
	 */
	protected static BackendServer server;
	protected ExampleGameActivity game;

	@Before
	public void startGame() throws Exception {
		if (server == null) {
			// The proxy port is read back from getPort below rather than taken from this argument.
			server = BackendServer.start(0);
		}
		// HttpURLConnection reads these system properties, so the SDK's plain-HTTP requests reach
		// the server whatever host name their URLs carry.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		settle(); // requests of an earlier test end first (a retry's sleep moves the shared clock)
		// Granted before the activity is built, so the init that the activity starts already has
		// them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
		// The same 600 ms step the tests use, so the new game's first calls are not caught by
		// repeat guards armed in the previous test.
		later();
		SdkStateTracker.reset(); // static: a new game starts from no state, as a new process does
		// Likewise a fresh in-process broadcast registry: receivers of earlier tests' windows (a
		// login dialog left open) would otherwise get this test's broadcasts.
		Field registry = LocalBroadcastManager.class.getDeclaredField("mInstance");
		registry.setAccessible(true);
		// With the static instance nulled, the next LocalBroadcastManager.getInstance creates an
		// empty registry.
		registry.set(null, null);
		// setup() takes the activity through create, start and resume, so SDK init has been called
		// when this returns, though its requests may still be running.
		game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds, while requests finish on their threads. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		// Ten seconds of wall-clock time, polled every 20 ms; the Robolectric clock does not move
		// in this loop.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// idle runs only the tasks already due, so delayed tasks such as countdown ticks wait
			// for later() or idleFor.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// fail throws AssertionError, which ends the test and names the thing it was waiting for.
		fail("timed out waiting for " + what);
	}

	/** Runs the main looper until every request has finished and its result was handled. */
	protected static void settle() {
		// HttpTask is a Thread subclass, and getAllStackTraces lists only live threads, so this
		// holds once every request thread has ended.
		waitUntil("requests", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof HttpTask));
		// A last idle runs the results that the final thread posted just before it ended.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the clock past the SDK's 500 ms repeat guards and runs what is due. */
	protected static void later() {
		// idleFor advances the clock by 600 ms and runs every task that falls due within that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** The root views of every window shown (activity, dialogs, popups, float views), newest last. */
	protected static List<View> windows() {
		List<View> roots = new ArrayList<View>();
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		for (String name : global.getViewRootNames()) {
			View root = global.getRootView(name);
			// isShown leaves out roots that are hidden or no longer attached.
			if (root != null && root.isShown()) {
				roots.add(root);
			}
		}
		return roots;
	}

	/** Every shown view of the type, in all windows, in drawing order. */
	protected static <T extends View> List<T> find(Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (View root : windows()) {
			collect(root, type, found);
		}
		return found;
	}

	/** The shown view whose text is exactly this, or null. */
	protected static TextView findText(String text) {
		for (TextView view : find(TextView.class)) {
			// getText returns a CharSequence, so it is compared as a String; windows are searched
			// oldest first, and the first match wins.
			if (text.equals(view.getText().toString())) {
				return view;
			}
		}
		return null;
	}

	/** Every shown view of the type under this view (itself included), in drawing order. */
	protected static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	/** Logs in as the game does: its login(), then the password form, until loginSuccess arrives. */
	protected void login(String user, String password) {
		// init has completed (later logins and logouts move the state on from INIT_COMPLETE)
		waitUntil("init", () -> SdkStateTracker.state != SdkStateTracker.NONE);
		// Counted first, so a loginSuccess from earlier in the same test cannot end the final
		// wait.
		long before = logins();
		game.login();
		waitUntil("login form", () -> !find(PasswordLoginView.class).isEmpty());
		View form = find(PasswordLoginView.class).get(0);
		// In the form's drawing order, the first EditText is the user name, the second is the
		// password and the first Button submits.
		find(form, EditText.class).get(0).setText(user);
		find(form, EditText.class).get(1).setText(password);
		find(form, Button.class).get(0).performClick();
		waitUntil("login", () -> logins() > before);
	}

	/** How many loginSuccess the game has received. */
	protected long logins() {
		return game.events.stream().filter(e -> e.startsWith("loginSuccess")).count();
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		// A hidden view hides its whole subtree, so the walk stops here.
		if (!view.isShown()) {
			return;
		}
		// A view is added before its children, which gives pre-order, the same as drawing order.
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), type, found);
			}
		}
	}
}
