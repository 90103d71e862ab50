/*
 * Robolectric tests of the init request encoding and of saved accounts surviving an activity
 * restart. Both run against the example game that GameTestBase sets up.
 */
package com.c3733.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util.SdkParam;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.AccountStore;
import com.c3733.sdk.example.ExampleGameActivity;
import com.c3733.sdk.example.GameTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.List;

public class ProtocolAndStoreTest extends GameTestBase {

	@Test
	public void initBodyIsSentSaltedAndGzippedAndReadsBack() throws Exception {
		settle();
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		Field param = SdkParam.class.getDeclaredField("self"); // a new process without the phone permission
		param.setAccessible(true);
		// Clearing the static instance forces SdkParam to be rebuilt while the phone permission is
		// denied.
		param.set(null, null);
		String body = SdkUtils.buildInitParams().toString();
		// Cleared again so that later tests do not reuse the instance built without the
		// permission.
		param.set(null, null);
		String encoded = SdkUtils.encodeData(body);
		// Only the leading and trailing markers are checked, not the encoded middle.
		assertTrue(encoded.startsWith("z") && encoded.endsWith("m"));

		// As JsonRequest sends it and reads a reply encoded the same way.
		byte[] sent = SdkUtils.toRequestBytes(body, true, true);
		String received = SdkUtils.readStream(new ByteArrayInputStream(sent), true, true);
		assertEquals(body, received);
		// 1001 is the appid that ExampleGameActivity passes to init, and the init body carries it
		// under key "a".
		assertEquals("1001", new JSONObject(received).getString("a"));
	}

	@Test
	public void savedAccountsReadBackAfterRestart() {
		Account first = account("101", "player1", "pw1");
		Account second = account("102", "player2", "pw2");
		AccountStore.saveAccount(first);
		AccountStore.saveAccount(second);

		Robolectric.buildActivity(ExampleGameActivity.class).setup(); // the game starts again

		Account current = AccountStore.getCurrentAccount();
		// The current account is the one saved last.
		assertEquals("102", current.memId);
		assertEquals("player2", current.username);
		assertEquals("pw2", current.password);
		List accounts = AccountStore.loadAccounts();
		// The list is newest first: after saving 101 and then 102, index 0 holds 102 and index 1
		// holds 101.
		assertEquals("101", ((Account) accounts.get(1)).memId);
	}

	private static Account account(String memId, String username, String password) {
		Account account = new Account();
		account.memId = memId;
		account.username = username;
		account.password = password;
		return account;
	}
}
