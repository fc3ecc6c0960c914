/*
 * Checks that AdAdcropsAdaptor.show starts AdcropsCustomizeViewListActivity from the harness's
 * activity. The start is posted to the UI thread, so the test idles the looper until an intent is
 * recorded, then compares its component class name.
 */
package jp.co.zenrerix.starsbase.adaptors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import jp.co.zenrerix.odin.ActivityHarness;

import net.adcrops.customize.activity.AdcropsCustomizeViewListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdAdcropsAdaptorTest extends ActivityHarness {
	@Test
	public void showStartsTheOfferList() {
		Intent[] started = {null};
		AdAdcropsAdaptor.show();
		until(() -> (started[0] = shadowOf(controller.get()).getNextStartedActivity()) != null);
		assertEquals(AdcropsCustomizeViewListActivity.class.getName(), started[0].getComponent().getClassName());
	}
}
