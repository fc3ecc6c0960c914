package jp.co.zenrerix.odin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the helpers' tests: StarsMainActivity is launched before each test and destroyed after it.
 * The helpers post their UI work from a new thread, so until() idles the main looper while it waits.
 */
public abstract class ActivityHarness {
	/**
	 * Every subclass test reads this; it is set anew before each test by launch().
	 */
	protected ActivityController<StarsMainActivity> controller;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(StarsMainActivity.class).setup();
	}

	@After
	public void destroy() {
		controller.pause().stop().destroy();
	}

	/** The views of that type added to the activity's content, in order. */
	protected <T> List<T> contentChildren(Class<T> type) {
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		List<T> views = new ArrayList<T>();
		for (int i = 0; i < content.getChildCount(); i++) {
			if (type.isInstance(content.getChildAt(i))) {
				views.add(type.cast(content.getChildAt(i)));
			}
		}
		return views;
	}

	/** Idles the main looper until the condition holds or the time runs out; tells which came first. */
	public static boolean until(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Runs the tasks already posted to the main looper, so the helpers' UI work takes
			// effect before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			// The condition is checked before the clock, so a limit of 0 still gives one pass.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as if time had run out.
				return false;
			}
		}
	}

	/**
	 * Waits up to five seconds and fails the test on a timeout instead of returning false.
	 */
	public static void until(BooleanSupplier condition) {
		if (!until(condition, 5000)) {
			throw new AssertionError("timed out waiting for the UI thread");
		}
	}
}
