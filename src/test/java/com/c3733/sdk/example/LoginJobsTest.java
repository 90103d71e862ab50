/*
 * Exercises login, registration, password reset, phone binding and saved accounts, each started by
 * game.login() and worked through the SDK's own views. The helpers wait for a form by its view
 * class, then take its n-th EditText, Button or plain TextView in drawing order, so the index
 * arguments follow the layout. Each test seeds BackendServer with accounts and reads SMS codes
 * from it. Results are then checked through game.events, CoreApi, AccountStore and ShadowToast.
 * Countdown timing is driven by advancing the main looper clock, never by real sleeping.
 */
package com.c3733.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.bind.AccountListView;
import com.c3733.sdk.core.bind.BindPhoneView;
import com.c3733.sdk.core.bind.BindTipView;
import com.c3733.sdk.core.bind.LoadingView;
import com.c3733.sdk.core.bind.PasswordLoginView;
import com.c3733.sdk.core.bind.QuickRegisterView;
import com.c3733.sdk.core.bind.ResetPasswordView;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.dialog.DebugPanel;
import com.c3733.sdk.core.dialog.WebPageDialog;
import com.c3733.sdk.core.dialog.WebPageView;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.manager.SdkStateTracker;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ServerConfig;
import com.c3733.sdk.core.ui2.AgreementView;
import com.c3733.sdk.core.ui2.RecordItemView;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util.UserProfile;
import com.c3733.sdk.core.util2.AccountStore;
import com.c3733.sdk.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.BackendServer;

/**
 * The login, registration, reset, bind and account jobs, each from the example game's login()
 * against the back-end stand-in, driven through the views as a player does.
 */
public class LoginJobsTest extends GameTestBase {

	/**
	 * Under both annotations, the shared countdown singleton is stopped before a test starts and
	 * again after it ends, even when the test failed.
	 */
	@Before
	@After
	public void stopCountdown() {
		CountdownManager.getInstance().cancel();
	}

	private void openLogin() {
		// This requires exactly INIT_COMPLETE, which is stricter than the base login(), so it only
		// suits a test's first login.
		waitUntil("init", () -> SdkStateTracker.state == SdkStateTracker.INIT_COMPLETE);
		// The game's login() is called after the 500 ms repeat guard has passed.
		later();
		game.login();
		waitUntil("login view", () -> !find(LoginView.class).isEmpty());
	}

	private static View shown(Class<? extends View> type) {
		// The view's simple class name becomes the timeout message.
		waitUntil(type.getSimpleName(), () -> !find(type).isEmpty());
		return find(type).get(0);
	}

	private static EditText field(Class<? extends View> form, int i) {
		return find(shown(form), EditText.class).get(i);
	}

	private static Button button(Class<? extends View> form, int i) {
		return find(shown(form), Button.class).get(i);
	}

	/** The plain TextViews (links, send-code buttons) of the form, in drawing order. */
	private static TextView link(Class<? extends View> form, int i) {
		List<TextView> links = new ArrayList<TextView>();
		for (TextView view : find(shown(form), TextView.class)) {
			// The exact-class test excludes EditText and Button, which extend TextView, so only
			// plain text views are counted.
			if (view.getClass() == TextView.class) {
				links.add(view);
			}
		}
		return links.get(i);
	}

	private static void submitLogin(String user, String password) {
		field(PasswordLoginView.class, 0).setText(user);
		field(PasswordLoginView.class, 1).setText(password);
		button(PasswordLoginView.class, 0).performClick();
	}

	private void waitForLogins(int count) {
		// Equality rather than at-least: an extra loginSuccess keeps this waiting until the
		// timeout.
		waitUntil(count + " logins", () -> game.events.stream().filter(e -> e.startsWith("loginSuccess")).count() == count);
	}

	private static void waitForToast(String text) {
		// showedToast looks at every toast shown in this test, not only the latest one.
		waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
	}

	private static void advance(int seconds) {
		// Moves the main looper clock by whole seconds and runs the countdown ticks that fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static Object read(Object owner, String name) throws Exception {
		// getDeclaredField searches only the runtime class itself, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void passwordLogin() {
		// addAccount returns the new account's memId, which the assertions compare with the login
		// result.
		String memId = BackendServer.addAccount("lj_player", "secret1");
		openLogin();
		submitLogin("lj_player", "wrong");
		waitForToast("Wrong account or password");
		// A refused password produces only the toast; the game receives no callback at all.
		assertTrue(game.events.isEmpty());

		submitLogin("lj_player", "secret1");
		waitForLogins(1);
		// The session id is read back from the SDK, so the event must carry the same memId and
		// session id that CoreApi now holds.
		assertEquals("loginSuccess " + memId + " " + CoreApi.getSDKParam().sessionId, game.events.get(0));
		assertEquals(memId, CoreApi.getUserInfo().memId);
		Account saved = AccountStore.getCurrentAccount();
		assertEquals("lj_player", saved.username);
		assertEquals("secret1", saved.password);
		assertTrue("in the app's own folder", new File(game.getFilesDir(), "info.json").exists());
	}

	@Test
	public void autoLoginWithSavedAccount() {
		String memId = BackendServer.addAccount("lj_auto", "auto-pw");
		login("lj_auto", "auto-pw");
		// The second button leaves the bind prompt without binding; index 0 is the bind-now button
		// used in bindPhoneAfterLogin.
		button(BindTipView.class, 1).performClick();
		// The saved account stays stored, so the next login() takes the automatic path.
		GameSDK.defaultSDK().logout();

		later();
		game.login();
		shown(LoadingView.class);
		// The loading view's login is delayed on the main looper clock, and two seconds lets it
		// run.
		advance(2);
		waitForLogins(2);
		assertEquals("loginSuccess " + memId + " " + CoreApi.getSDKParam().sessionId, game.events.get(1));
		assertTrue(find(LoginView.class).isEmpty());

		// with the setting off (the float menu's logout), the form opens filled instead
		PreferenceHelper.write(game, "sdk_config", "auto_login", false);
		// Moves past the repeat guard of the previous login() call.
		later();
		game.login();
		// field() waits for the form itself, so no separate wait is needed; no LoadingView may
		// appear on this path.
		assertEquals("lj_auto", field(PasswordLoginView.class, 0).getText().toString());
		assertEquals("auto-pw", field(PasswordLoginView.class, 1).getText().toString());
		assertTrue(find(LoadingView.class).isEmpty());
	}

	@Test
	public void savedAccountsDropdownAndAccountList() {
		BackendServer.addAccount("lj_alice", "alice-pw");
		String bobId = BackendServer.addAccount("lj_bob", "bob-pw");
		login("lj_alice", "alice-pw");
		button(BindTipView.class, 1).performClick();
		later();
		game.login();
		link(LoadingView.class, 2).performClick(); // cancel the auto-login
		submitLogin("lj_bob", "bob-pw");
		// Two logins in total: alice first, then bob after the automatic login was cancelled.
		waitForLogins(2);

		later();
		game.login();
		link(LoadingView.class, 2).performClick();
		find(shown(PasswordLoginView.class), ImageView.class).get(1).performClick(); // dropdown arrow
		pick("lj_alice");
		assertEquals("lj_alice", field(PasswordLoginView.class, 0).getText().toString());
		assertEquals("alice-pw", field(PasswordLoginView.class, 1).getText().toString());

		// the account list: remove bob, switch to alice
		((LoginView) shown(LoginView.class)).showAccountList();
		shown(AccountListView.class);
		RecordItemView bob = row("lj_bob");
		// The row's first ImageView deletes the saved account, and the store must no longer hold
		// bob's memId.
		find(bob, ImageView.class).get(0).performClick();
		for (Object each : AccountStore.loadAccounts()) {
			assertFalse(bobId.equals(((Account) each).memId));
		}
		pick("lj_alice");
		// The list's first button logs in with the picked account, making three logins: alice,
		// bob, alice.
		button(AccountListView.class, 0).performClick();
		waitForLogins(3);
		assertEquals("lj_alice", CoreApi.getUserInfo().username);
	}

	private static RecordItemView row(String name) {
		// A row's first TextView is its user name. The loop below finds the row again after the
		// wait, so null comes back only if the row vanished in between.
		waitUntil("row " + name, () -> find(RecordItemView.class).stream()
				.anyMatch(r -> name.equals(find(r, TextView.class).get(0).getText().toString())));
		for (RecordItemView row : find(RecordItemView.class)) {
			if (name.equals(find(row, TextView.class).get(0).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	private static void pick(String name) {
		RecordItemView row = row(name);
		// The row is assumed to sit directly in a ListView; getPositionForView gives its adapter
		// position, which is also passed as the item id.
		ListView list = (ListView) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, position);
	}

	@Test
	public void phoneRegistration() {
		String phone = "13773300001";
		openLogin();
		link(PasswordLoginView.class, 2).performClick(); // register
		field(QuickRegisterView.class, 0).setText(phone);
		TextView send = link(QuickRegisterView.class, 1);
		send.performClick();
		// The countdown starts on the tap, before the server answers, and nobody is logged in yet.
		assertTrue(CoreApi.getUserInfo() == null && CountdownManager.getInstance().isCounting());
		assertFalse(send.isClickable());
		waitUntil("sms", () -> BackendServer.lastCode(phone) != null);
		settle(); // the answer to the send is handled too
		// Thirty seconds in, the send link must still be locked.
		advance(30);
		assertFalse(send.isClickable());
		// the countdown ends while the form is off screen; shown again, the form is ready
		link(QuickRegisterView.class, 6).performClick(); // back
		shown(PasswordLoginView.class);
		assertTrue(find(QuickRegisterView.class).isEmpty());
		// 30 s plus these 31 s is 61 s, which passes the countdown's length, so it has ended even
		// though its form was not shown.
		advance(31);
		assertFalse(CountdownManager.getInstance().isCounting());
		link(PasswordLoginView.class, 2).performClick();
		later();
		// Reopened, the form shows the send link usable again.
		assertTrue(link(QuickRegisterView.class, 1).isClickable());

		field(QuickRegisterView.class, 1).setText(BackendServer.lastCode(phone));
		field(QuickRegisterView.class, 2).setText("reg-pw");
		AgreementView agreement = (AgreementView) find(shown(QuickRegisterView.class), AgreementView.class).get(0);
		// The agreement starts ticked; this click clears it, so the submit below is refused.
		agreement.performClick();
		int toasts = ShadowToast.shownToastCount();
		button(QuickRegisterView.class, 0).performClick();
		// later() lets a queued toast show, and exactly one more toast with no callback means the
		// refusal happened once.
		later();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertTrue(game.events.isEmpty());

		// The second click ticks the agreement again, so the same form now registers.
		agreement.performClick();
		button(QuickRegisterView.class, 0).performClick();
		waitForLogins(1);
		// An account registered by phone counts as bound, and the phone becomes the stored user
		// name.
		assertTrue(CoreApi.getUserInfo().bound);
		assertEquals(phone, AccountStore.getCurrentAccount().username);
		assertTrue(find(LoginView.class).isEmpty());
	}

	@Test
	public void resetPasswordBySms() {
		String phone = "13773300002";
		String memId = BackendServer.addAccount("lj_carol", "old-pw", phone);
		openLogin();
		link(PasswordLoginView.class, 2).performClick();
		link(QuickRegisterView.class, 4).performClick(); // on to the SMS reset form
		field(ResetPasswordView.class, 0).setText("13773300009"); // no account has it: refused once
		int toasts = ShadowToast.shownToastCount();
		link(ResetPasswordView.class, 0).performClick();
		waitForToast("No account with this phone");
		// After later(), only one new toast must have appeared, so the refusal is shown once.
		later();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// A refused send leaves the link usable at once.
		assertTrue(link(ResetPasswordView.class, 0).isClickable());
		field(ResetPasswordView.class, 0).setText(phone);
		link(ResetPasswordView.class, 0).performClick();
		waitUntil("sms", () -> BackendServer.lastCode(phone) != null);
		settle(); // the answer to the send is handled too
		// left for the login form; the wait ends there; back by the register form, the button is ready
		link(ResetPasswordView.class, 1).performClick();
		shown(PasswordLoginView.class);
		// 65 seconds outruns the countdown that started with the accepted send.
		advance(65);
		link(PasswordLoginView.class, 2).performClick();
		link(QuickRegisterView.class, 4).performClick();
		// The first code is kept so the wait below ends only when the server records a different
		// one.
		String first = BackendServer.lastCode(phone);
		TextView send = link(ResetPasswordView.class, 0);
		assertTrue(send.isClickable());
		send.performClick();
		waitUntil("new sms", () -> !first.equals(BackendServer.lastCode(phone)));
		settle();
		field(ResetPasswordView.class, 1).setText(BackendServer.lastCode(phone));
		field(ResetPasswordView.class, 2).setText("new-pw");
		button(ResetPasswordView.class, 0).performClick();
		waitForToast("Password reset");
		// A successful reset stops the countdown, and the login form is shown again for the login
		// that follows.
		assertFalse(CountdownManager.getInstance().isCounting());

		submitLogin("lj_carol", "new-pw");
		waitForLogins(1);
		assertEquals(memId, CoreApi.getUserInfo().memId);
	}

	@Test
	public void bindPhoneAfterLogin() {
		String phone = "13773300003";
		BackendServer.addAccount("su77330001", "guest-pw");
		// The guest assertion below shows the SDK treats this account as a guest.
		login("su77330001", "guest-pw");
		// The profile arrives after loginSuccess, so it is waited for separately.
		waitUntil("profile", () -> "su77330001".equals(UserProfile.getInstance().username));
		assertTrue(CoreApi.getUserInfo().isGuestAccount());
		button(BindTipView.class, 0).performClick(); // bind now
		field(BindPhoneView.class, 0).setText(phone);
		link(BindPhoneView.class, 2).performClick();
		waitUntil("sms", () -> BackendServer.lastCode(phone) != null);
		settle(); // the answer to the send is handled too
		field(BindPhoneView.class, 1).setText(BackendServer.lastCode(phone));
		button(BindPhoneView.class, 0).performClick();
		// Binding is complete when the login windows have closed.
		waitUntil("bound", () -> find(LoginView.class).isEmpty());
		assertEquals(phone, UserProfile.getInstance().mobile);
		assertFalse(CoreApi.getUserInfo().isGuestAccount());
		assertFalse(CountdownManager.getInstance().isCounting());
	}

	@Test
	public void bindTipOnFirstOfEveryThreeLogins() {
		BackendServer.addAccount("lj_tip", "tip-pw");
		login("lj_tip", "tip-pw");
		shown(BindTipView.class);
		button(BindTipView.class, 1).performClick();
		// n is the running login count. The prompt is expected only at n == 4, so logins 1 and 4
		// show it and logins 2 and 3 do not.
		for (int n = 2; n <= 4; n++) {
			GameSDK.defaultSDK().logout();
			later();
			game.login();
			// Two seconds for the automatic login's delayed step.
			advance(2);
			waitForLogins(n);
			// Lets a prompt posted after loginSuccess appear before the check.
			later();
			assertEquals(n == 4, !find(BindTipView.class).isEmpty());
		}
	}

	@Test
	public void agreementAndIdentityPages() throws Exception {
		String memId = BackendServer.addAccount("lj_dave", "dave-pw");
		openLogin();
		// The second plain link of the password form opens the agreement page.
		link(PasswordLoginView.class, 1).performClick(); // the agreement link
		WebView agreement = find(shown(WebPageView.class), WebView.class).get(0);
		assertEquals(ApiResponse.getAgreementUrl(), shadowOf(agreement).getLastLoadedUrl());
		// A back key on the page's window root closes it and returns to the login form.
		shown(WebPageView.class).getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		BackendServer.setIdentityCheck(true);
		try {
			submitLogin("lj_dave", "dave-pw");
			waitForLogins(1);
		} finally {
			BackendServer.setIdentityCheck(false);
		}
		WebPageDialog identity = (WebPageDialog) shown(WebPageDialog.class);
		// url and postData are private fields of the dialog, read by reflection.
		assertEquals(ServerConfig.buildUrl("float.php/float/sdk/identity.html?id=" + memId), read(identity, "url"));
		String post = new String((byte[]) read(identity, "postData"));
		// The post starts with user_token and ends with session_id and an agent_id of 0, with
		// param_token in between.
		assertTrue(post, post.startsWith("user_token=" + CoreApi.getUserInfo().userToken + "&param_token="));
		assertTrue(post, post.endsWith("&session_id=" + CoreApi.getSDKParam().sessionId + "&agent_id=0"));
	}

	@Test
	public void debugPanelAfterTenLogoTaps() {
		openLogin();
		ImageView logo = find(shown(PasswordLoginView.class), ImageView.class).get(0);
		advance(6);
		for (int i = 0; i < 9; i++) {
			logo.performClick();
		}
		advance(6); // the window of 5 s is over: the tenth tap starts a new one
		// Tap 1 of a new 5 s window; the nine taps below bring it to ten.
		logo.performClick();
		assertTrue(find(DebugPanel.class).isEmpty());
		for (int i = 0; i < 9; i++) {
			logo.performClick();
		}
		// Ten taps inside one window open the panel.
		assertFalse(find(DebugPanel.class).isEmpty());
	}

	@Test
	public void cancelAndLogoutBroadcast() {
		openLogin();
		// Back on the login window cancels the login and reports loginCancel to the game.
		shown(LoginView.class).getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("loginCancel", game.events.get(0));
		assertTrue(find(LoginView.class).isEmpty());

		later();
		game.login();
		shown(LoginView.class);
		// Logging out closes an open login view without sending the game a second event.
		GameSDK.defaultSDK().logout();
		waitUntil("login view closed", () -> find(LoginView.class).isEmpty());
		assertEquals(1, game.events.size());
	}

	@Test
	public void passwordFormChecks() {
		openLogin();
		// Each bad input is refused with its own toast, checked against the latest toast.
		submitLogin("", "pw");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		submitLogin("someone", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// This click clears the ticked agreement, so a complete form is still refused.
		find(shown(PasswordLoginView.class), AgreementView.class).get(0).performClick();
		submitLogin("someone", "pw");
		assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
		later();
		// No refusal reaches the game as a callback.
		assertTrue(game.events.isEmpty());
	}

	@Test
	public void codesAnsweredByServer() {
		String taken = "13773300004";
		BackendServer.addAccount("lj_erin", "erin-pw", taken);
		openLogin();
		link(PasswordLoginView.class, 2).performClick();
		// a send the server refuses stops the countdown and frees the button
		field(QuickRegisterView.class, 0).setText(taken);
		TextView send = link(QuickRegisterView.class, 1);
		send.performClick();
		waitForToast("This phone is already registered");
		// After the refusal, the countdown is stopped and the same link works again.
		later();
		assertFalse(CountdownManager.getInstance().isCounting());
		assertTrue(send.isClickable());
		// a wrong code is refused: not logged in
		String phone = "13773300005";
		field(QuickRegisterView.class, 0).setText(phone);
		send.performClick();
		waitUntil("sms", () -> BackendServer.lastCode(phone) != null);
		settle(); // the answer to the send is handled too
		// Chooses whichever code differs from the real one, so it is wrong in every case.
		field(QuickRegisterView.class, 1).setText("000000".equals(BackendServer.lastCode(phone)) ? "111111" : "000000");
		field(QuickRegisterView.class, 2).setText("pw");
		button(QuickRegisterView.class, 0).performClick();
		waitForToast("Wrong verification code");
		// A wrong code leaves nobody logged in.
		assertNull(CoreApi.getUserInfo());
	}

	@Test
	public void bindPhoneChecks() {
		BackendServer.addAccount("su77330002", "guest-pw");
		login("su77330002", "guest-pw");
		waitUntil("profile", () -> "su77330002".equals(UserProfile.getInstance().username));
		button(BindTipView.class, 0).performClick();
		// A seven-digit number is refused with a toast before any countdown starts.
		field(BindPhoneView.class, 0).setText("1380000");
		link(BindPhoneView.class, 2).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(CountdownManager.getInstance().isCounting());

		BackendServer.addAccount("lj_frank", "x", "13773300007");
		field(BindPhoneView.class, 0).setText("13773300007"); // another account's phone: refused once
		int toasts = ShadowToast.shownToastCount();
		link(BindPhoneView.class, 2).performClick();
		waitForToast("This phone is already bound");
		later();
		// After later(), exactly one new toast must have appeared.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		String phone = "13773300006";
		field(BindPhoneView.class, 0).setText(phone);
		link(BindPhoneView.class, 2).performClick();
		waitUntil("sms", () -> BackendServer.lastCode(phone) != null);
		settle(); // the answer to the send is handled too
		// One second plus later()'s 600 ms has passed since the send.
		advance(1);
		later();
		// the seconds left (the shared clock may have run on a little while the request was out)
		assertTrue(link(BindPhoneView.class, 2).getText().toString().matches("再次获取\\(5[0-9]\\)"));
		field(BindPhoneView.class, 1).setText("000000".equals(BackendServer.lastCode(phone)) ? "111111" : "000000");
		button(BindPhoneView.class, 0).performClick();
		waitForToast("Wrong verification code");
		// After a wrong code, the bind form stays open and the account is still a guest.
		assertFalse(find(BindPhoneView.class).isEmpty());
		assertTrue(CoreApi.getUserInfo().isGuestAccount());
		// at 0 the link is ready for a finger's tap again
		advance(60);
		later();
		TextView send = link(BindPhoneView.class, 2);
		// The label returns to the send text once the countdown is over.
		assertEquals("获取验证码", send.getText().toString());
		assertTrue(send.isEnabled() && send.isClickable());
	}
}
