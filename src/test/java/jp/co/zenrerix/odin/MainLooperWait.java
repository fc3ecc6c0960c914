package jp.co.zenrerix.odin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * The helpers post their UI work from a new thread: idles the main looper until the condition holds
 * or the time runs out, and tells which came first.
 */
public class MainLooperWait {
	public static boolean until(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	public static void until(BooleanSupplier condition) {
		if (!until(condition, 5000)) {
			throw new AssertionError("timed out waiting for the UI thread");
		}
	}
}
