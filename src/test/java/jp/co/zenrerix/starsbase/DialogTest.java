/*
 * Tests the Dialog helper's confirm and progress dialogs as the game uses them. A show call
 * returns before its dialog exists, because the helper builds it on the UI thread, so
 * awaitNewAlertDialog idles the looper until a different AlertDialog is showing. A button click
 * reaches the shadowed native listener, and assertReceived drains what it got in order: which
 * button was pressed, plus the selfid and listenerid given to showConfirm. The progress test
 * checks that repeated shows keep one dialog, that extra hides do no harm, and that calls queued
 * from another thread are applied in the order they were made.
 */
package jp.co.zenrerix.starsbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenrerix.odin.ActivityHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DialogTest.NativeDialog.class)
public class DialogTest extends ActivityHarness {
	/** The game's native side: keeps what it receives. */
	@Implements(Dialog.class)
	public static class NativeDialog {
		/**
		 * Each entry is [which, selfid, listenerid], appended in the order the callbacks arrive.
		 */
		static final List<int[]> received = new ArrayList<int[]>();

		@Implementation
		protected static void onConfirmClickListener(int which, int selfid, int listenerid) {
			received.add(new int[] {which, selfid, listenerid});
		}
	}

	private static AlertDialog awaitNewAlertDialog() {
		// Keeps the dialog that was latest before the call, so that one from an earlier show is
		// not taken for the new one. Waiting for isShowing as well means the caller gets the
		// dialog only after show() has run.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void assertReceived(int which, int selfid, int listenerid) {
		until(() -> !NativeDialog.received.isEmpty());
		// remove(0) takes the oldest result, so when dialogs follow one another, each assertion
		// checks its own callback in turn.
		assertArrayEquals(new int[] {which, selfid, listenerid}, NativeDialog.received.remove(0));
	}

	@Test
	public void yesNoConfirmReportsOneForYesAndZeroForNo() {
		Dialog.showConfirm("Title", "Message", 3, 4);
		AlertDialog dialog = awaitNewAlertDialog();
		ShadowAlertDialog shadow = (ShadowAlertDialog) shadowOf(dialog);
		assertEquals("Title", shadow.getTitle().toString());
		assertEquals("Message", shadow.getMessage().toString());
		// The two-button form uses fixed labels, so the check is made against the literal button
		// text.
		assertEquals("はい", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("いいえ", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Positive reports which=1 with the ids 3 and 4 passed to showConfirm; below, negative
		// reports 0 with 5 and 6.
		assertReceived(1, 3, 4);

		Dialog.showConfirm("Title", "Message", 5, 6);
		awaitNewAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertReceived(0, 5, 6);
	}

	@Test
	public void threeButtonConfirmReportsEachButtonAndCancel() {
		// Each row pairs a button with the which value it must report: positive gives 1, neutral 0
		// and negative 2. The button id is also passed as listenerid, so the callbacks can be told
		// apart.
		int[][] buttons = {
				{AlertDialog.BUTTON_POSITIVE, 1}, {AlertDialog.BUTTON_NEUTRAL, 0}, {AlertDialog.BUTTON_NEGATIVE, 2}};
		for (int[] button : buttons) {
			Dialog.showConfirm("Title", "Message", "Yes", "Later", "No", 7, button[0]);
			AlertDialog dialog = awaitNewAlertDialog();
			assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
			assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
			dialog.getButton(button[0]).performClick();
			assertReceived(button[1], 7, button[0]);
		}

		Dialog.showConfirm("Title", "Message", "Yes", "Later", "No", 8, 9);
		// Closing with back, rather than with a button, reports which=-1.
		awaitNewAlertDialog().onBackPressed();
		assertReceived(-1, 8, 9);
	}

	/** Makes the calls from another thread, as the game does, then lets the UI thread run their tasks. */
	private static void fromGameThread(Runnable calls) throws InterruptedException {
		// Joining before the idle ensures every call has already queued its UI work, so the single
		// idle runs all of it in the order the calls were made.
		Thread game = new Thread(calls);
		game.start();
		game.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void progressShowsOneUncancelableDialogUntilHidden() throws Exception {
		Dialog.showProgress();
		until(() -> ShadowDialog.getLatestDialog() != null);
		android.app.Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertFalse(shadowOf(progress).isCancelable());
		assertTrue(progress.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		ViewGroup content = progress.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof ProgressBar);

		// Showing again while a progress dialog is up must not add a second dialog.
		Dialog.showProgress();
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		Dialog.hideProgress();
		until(() -> !progress.isShowing());
		// After a hide, the next show builds a new dialog instead of reshowing the old one, hence
		// the assertNotSame below.
		Dialog.showProgress();
		until(() -> ShadowDialog.getLatestDialog() != progress);
		assertNotSame(progress, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Dialog.hideProgress();
		until(() -> !ShadowDialog.getLatestDialog().isShowing());

		// Quick calls from the game thread take effect in their order, before the UI thread ran any.
		fromGameThread(() -> {
			Dialog.showProgress();
			Dialog.showProgress();
			Dialog.hideProgress();
		});
		// show, show, hide must end with nothing showing, so the hide must not take effect before
		// the shows it follows.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
		Dialog.showProgress();
		// Two hides for one show must also leave nothing showing, and the extra hide must not
		// fail.
		fromGameThread(() -> {
			Dialog.hideProgress();
			Dialog.hideProgress();
		});
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
	}
}
