/*
 * Runs StarsMainActivity under Robolectric and drives it the way the game does, with no
 * assertions. It prints the app name and the banner height, opens a yes/no confirm, clicks its
 * positive button and waits for the dialog to close, then takes the activity through a pause, a
 * resume and teardown. The shadowed confirm listener only prints what it receives, so the result
 * is read from the console output.
 */
package jp.co.zenrerix.odin;

import android.content.DialogInterface;

import jp.co.zenrerix.starsbase.Dialog;
import jp.co.zenrerix.starsbase.UtilImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the activity under Robolectric and plays the game's native code, which calls
 * the helpers and receives their callbacks. Run with {@code mvn test -Dtest=StarsMainActivityStart}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StarsMainActivityStart.NativeDialog.class)
public class StarsMainActivityStart {
	/**
	 * Shadows Dialog's static onConfirmClickListener so that the confirm's result reaches the JVM
	 * and is printed with all three of its values.
	 */
	@Implements(Dialog.class)
	public static class NativeDialog {
		@Implementation
		protected static void onConfirmClickListener(int which, int selfid, int listenerid) {
			System.out.println("native onConfirmClickListener which=" + which + " selfid=" + selfid + " listenerid=" + listenerid);
		}
	}

	@Test
	public void start() {
		// Sends android.util.Log output to standard out, so the helpers' log lines appear beside
		// the printed values.
		ShadowLog.stream = System.out;
		ActivityController<StarsMainActivity> controller = Robolectric.buildActivity(StarsMainActivity.class).setup();

		System.out.println("app name: " + UtilImpl.getAppName());
		System.out.println("ad banner height: " + UtilImpl.getAdBannerHeight() + " px");

		Dialog.showConfirm("Start", "Continue?", 11, 22);
		// The dialog is built on the UI thread after showConfirm returns, so the looper is idled
		// until it exists; after the click, it is idled again until the dialog is dismissed.
		ActivityHarness.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ActivityHarness.until(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());

		controller.pause().resume().pause().stop().destroy();
	}
}
