package com.c3733.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.AccountStore;
import com.c3733.sdk.entity.MetaData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProtocolAndStoreTest {

	private Activity activity;
	private MetaData meta;

	@Before
	public void startGame() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		meta = new MetaData();
		meta.appid = 12;
		meta.agentid = "default";
		meta.clientId = 34;
		meta.clientKey = "client-key";
		GameSDK.defaultSDK().init(activity, meta);
	}

	@Test
	public void initBodyIsSentSaltedAndGzippedAndReadsBack() throws Exception {
		String body = SdkUtils.buildInitParams().toString();
		String encoded = SdkUtils.encodeData(body);
		assertTrue(encoded.startsWith("z") && encoded.endsWith("m"));

		// As JsonRequest sends it and reads a reply encoded the same way.
		byte[] sent = SdkUtils.toRequestBytes(body, true, true);
		String received = SdkUtils.readStream(new ByteArrayInputStream(sent), true, true);
		assertEquals(body, received);
		assertEquals("12", new JSONObject(received).getString("a"));
	}

	@Test
	public void savedAccountsReadBackAfterRestart() {
		Account first = account("101", "player1", "pw1");
		Account second = account("102", "player2", "pw2");
		AccountStore.saveAccount(first);
		AccountStore.saveAccount(second);

		GameSDK.defaultSDK().init(activity, meta); // the game starts again

		Account current = AccountStore.getCurrentAccount();
		assertEquals("102", current.memId);
		assertEquals("player2", current.username);
		assertEquals("pw2", current.password);
		List accounts = AccountStore.loadAccounts();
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
