/*
 * Drives the singleton CountdownManager on Robolectric's paused main looper. Fake time is advanced
 * to check tick values, restart and cancel.
 */
package com.c3733.sdk.core.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shared SMS-code countdown: one tick a second down to 0, cancel and restart. */
@RunWith(RobolectricTestRunner.class)
public class CountdownManagerTest {

	@Test
	public void ticksDownCancelsAndRestarts() {
		CountdownManager countdown = CountdownManager.getInstance();
		List<Integer> ticks = new ArrayList<Integer>();
		countdown.setListener(ticks::add);

		countdown.start(3);
		assertTrue(countdown.isCounting());
		// Five seconds is more than the three ticks need, so the count must stop at 0 and not go
		// below it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(Arrays.asList(2, 1, 0), ticks);
		assertFalse(countdown.isCounting());

		ticks.clear();
		countdown.start(60);
		countdown.start(60); // a restart, not a second timer
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		countdown.cancel();
		countdown.cancel(); // nothing left to stop: no tick
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// A second timer would repeat 59 and 58. Cancel ends the count with a single 0 tick, and
		// the later idle adds nothing.
		assertEquals(Arrays.asList(59, 58, 0), ticks);
		assertFalse(countdown.isCounting());
		// The manager is a singleton, so the listener is cleared to keep later tests from adding
		// to this list.
		countdown.setListener(null);
	}
}
