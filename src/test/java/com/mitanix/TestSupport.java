/*
 * Helpers for Robolectric tests: logged searches every captured log message, whatever its tag, for
 * a substring, and idleUntil drives the main looper while background threads finish.
 */
package com.mitanix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLog;

public class TestSupport {

	public static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	// runs the main looper until done holds, for work that a background thread posts
	public static void idleUntil(Callable<Boolean> done) throws Exception {
		// At most 500 rounds of 10 ms, about five seconds. It returns without failing if done
		// never holds, so callers must assert afterwards.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Runs whatever the last round's background work posted.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
