package com.c3733.sdk.example;

import static org.junit.Assert.assertTrue;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.manager.SdkStateTracker;

import org.junit.Test;

/** The example game against the back-end stand-in: init completes. */
public class ExampleGameTest extends GameTestBase {

	@Test
	public void initCompletes() {
		waitUntil("init", () -> SdkStateTracker.state == SdkStateTracker.INIT_COMPLETE);
		assertTrue(windows().size() >= 1);
		System.out.println("windows: " + windows() + " state=" + SdkConfig.getInstance().state);
	}
}
