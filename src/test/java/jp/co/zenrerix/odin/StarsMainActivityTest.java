/*
 * Checks side effects of StarsMainActivity's lifecycle. Creating it makes it the static context
 * and deletes a leftover share image under the external files dir. A resume listener fires on the
 * next resume only. The static backPressed flag is set by a back key down and is cleared by either
 * the key up or a resume. Each test builds its own controller and the shared @After tears it down,
 * so every test must assign controller before it ends, or the teardown hits a null.
 */
package jp.co.zenrerix.odin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StarsMainActivityTest {
	private ActivityController<StarsMainActivity> controller;

	@After
	public void destroy() {
		controller.pause().stop().destroy();
	}

	@Test
	public void createBecomesContextAndDeletesLastShareImage() throws Exception {
		// The file is created before the activity exists, so its absence after setup shows that
		// the activity removed it.
		File image = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "screenshot/sns_ss.png");
		image.getParentFile().mkdirs();
		assertTrue(image.createNewFile());

		controller = Robolectric.buildActivity(StarsMainActivity.class).setup();

		assertSame(controller.get(), StarsMainActivity.getContext());
		assertFalse(image.exists());
	}

	@Test
	public void resumeListenerRunsOnce() {
		controller = Robolectric.buildActivity(StarsMainActivity.class).setup();
		// A one-element array lets the lambda count its calls, since the locals a lambda captures
		// must be effectively final.
		int[] calls = {0};
		controller.get().setOnResumeListener(() -> calls[0]++);

		controller.pause().resume();
		assertEquals(1, calls[0]);
		// The second pause and resume leave the count at 1, so the listener runs only once.
		controller.pause().resume();
		assertEquals(1, calls[0]);
	}

	@Test
	public void backPressedHeldBetweenDownAndUpAndClearedByResume() {
		controller = Robolectric.buildActivity(StarsMainActivity.class).setup();
		StarsMainActivity activity = controller.get();

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// backPressed is read through the class, not the activity; it stays true until the key up
		// or a resume clears it.
		assertTrue(StarsMainActivity.backPressed);
		controller.pause().resume();
		assertFalse(StarsMainActivity.backPressed);

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(StarsMainActivity.backPressed);
	}
}
