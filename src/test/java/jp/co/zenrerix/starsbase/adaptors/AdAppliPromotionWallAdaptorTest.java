/*
 * Tests AdAppliPromotionWallAdaptor's wall and its trigger views, with the native close callback
 * shadowed into a list. disp starts the wall activity with the app key as the appKey extra, and
 * the close is reported on the next resume only, once per disp. dispTrigger adds one trigger view
 * per id at the given margins and size, and hide and show find that view by the same media and
 * trigger pair.
 */
package jp.co.zenrerix.starsbase.adaptors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.amoad.amoadsdk.view.APSDKAdView;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenrerix.odin.ActivityHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdAppliPromotionWallAdaptorTest.NativeWall.class)
public class AdAppliPromotionWallAdaptorTest extends ActivityHarness {
	/** The game's native side: keeps what it receives. */
	@Implements(AdAppliPromotionWallAdaptor.class)
	public static class NativeWall {
		/**
		 * Each entry is [selfid, listenerid]; the list's size shows how many closes were reported.
		 */
		static final List<int[]> received = new ArrayList<int[]>();

		@Implementation
		protected static void onClosedAdAppliPromotionWall(int selfid, int listenerid) {
			received.add(new int[] {selfid, listenerid});
		}
	}

	@Test
	public void wallOpensWithAppKeyAndReportsCloseOnceOnResume() {
		Intent[] started = {null};
		AdAppliPromotionWallAdaptor.disp("media-1", 7, 8);
		until(() -> (started[0] = shadowOf(controller.get()).getNextStartedActivity()) != null);
		assertEquals(AMoAdSdkWallActivity.class.getName(), started[0].getComponent().getClassName());
		assertEquals("media-1", started[0].getStringExtra("appKey"));

		// Coming back to the activity reports the ids given to disp, and a second resume must not
		// report them again.
		controller.pause().resume();
		assertEquals(1, NativeWall.received.size());
		assertArrayEquals(new int[] {7, 8}, NativeWall.received.get(0));
		controller.pause().resume();
		assertEquals(1, NativeWall.received.size());
	}

	@Test
	public void triggerMadeOncePerIdAndShownOrHidden() {
		// The four numbers become left margin 10, top margin 20, width 300 and height 100,
		// measured from the top-left corner.
		AdAppliPromotionWallAdaptor.dispTrigger("media-1", "trigger-1", 10, 20, 300, 100);
		until(() -> contentChildren(APSDKAdView.class).size() == 1);
		APSDKAdView trigger = contentChildren(APSDKAdView.class).get(0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) trigger.getLayoutParams();
		assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(300, params.width);
		assertEquals(100, params.height);

		AdAppliPromotionWallAdaptor.dispTrigger("media-1", "trigger-1", 0, 0, 50, 50);
		// The untimed until would throw on timeout, so the timed form is used to show that no
		// second view appears within 300 ms for an id already made, even with new bounds.
		assertFalse(until(() -> contentChildren(APSDKAdView.class).size() > 1, 300));

		AdAppliPromotionWallAdaptor.hideTrigger("media-1", "trigger-1");
		until(() -> trigger.getVisibility() == View.INVISIBLE);
		// An unknown trigger id changes nothing, so the known trigger stays hidden.
		AdAppliPromotionWallAdaptor.showTrigger("media-1", "unknown-trigger");
		assertFalse(until(() -> trigger.getVisibility() == View.VISIBLE, 300));
		AdAppliPromotionWallAdaptor.showTrigger("media-1", "trigger-1");
		until(() -> trigger.getVisibility() == View.VISIBLE);
	}
}
