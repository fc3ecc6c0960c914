/*
 * Tests AdIMobileAdaptor at 420dpi. Each banner or icon spot gets one container in the activity
 * content, which is kept by spot id in the adaptor's static viewGroupMap and stays hidden until
 * shown. assertSpot checks a spot's gravity, top margin and height, that preparing it again adds
 * no container, and that show and hide toggle it. The interstitial test expects the native close
 * callback to carry the ids given to the show call.
 */
package jp.co.zenrerix.starsbase.adaptors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
@Config(qualifiers = "420dpi", shadows = AdIMobileAdaptorTest.NativeIMobile.class)
public class AdIMobileAdaptorTest extends ActivityHarness {
	/** The game's native side: keeps what it receives. */
	@Implements(AdIMobileAdaptor.class)
	public static class NativeIMobile {
		/**
		 * Each entry is [selfid, listenerid], as passed to onClosedInterstitial.
		 */
		static final List<int[]> received = new ArrayList<int[]>();

		@Implementation
		protected static void onClosedInterstitial(int selfid, int listenerid) {
			received.add(new int[] {selfid, listenerid});
		}
	}

	/** Waits for the spot's hidden container, checks its place, and that it shows and hides. */
	private void assertSpot(int spotId, int gravity, int topMargin, int height, Runnable show, Runnable hide, Runnable prepareAgain) {
		// The container is created on the UI thread, so the map is polled until the spot id shows
		// up.
		until(() -> AdIMobileAdaptor.viewGroupMap.get(spotId) != null);
		ViewGroup container = AdIMobileAdaptor.viewGroupMap.get(spotId);
		assertEquals(View.INVISIBLE, container.getVisibility());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
		assertEquals(gravity, params.gravity);
		assertEquals(topMargin, params.topMargin);
		assertEquals(height, params.height);

		// The count is taken before the repeat prepare, and the timed wait must run out with the
		// count unchanged, so the same spot id never yields a second container.
		int count = contentChildren(FrameLayout.class).size();
		prepareAgain.run();
		assertFalse(until(() -> contentChildren(FrameLayout.class).size() > count, 300));

		show.run();
		until(() -> container.getVisibility() == View.VISIBLE);
		hide.run();
		until(() -> container.getVisibility() == View.INVISIBLE);
	}

	@Test
	public void bannersAndIconsOneHiddenContainerPerSpot() {
		AdIMobileAdaptor.prepareAdIMobileBannerTop(1, 2, 101);
		// Spot 101 is a top banner: centered at the top, with no top margin and 131 px tall at
		// 420dpi. Spot 102 below is the same at the bottom.
		assertSpot(101, Gravity.TOP | Gravity.CENTER, 0, 131,
				() -> AdIMobileAdaptor.showAdIMobileBannerTop(1, 2, 101),
				() -> AdIMobileAdaptor.hideAdIMobileBannerTop(1, 2, 101),
				() -> AdIMobileAdaptor.prepareAdIMobileBannerTop(1, 2, 101));

		AdIMobileAdaptor.prepareAdIMobileBannerBottom(1, 2, 102);
		assertSpot(102, Gravity.BOTTOM | Gravity.CENTER, 0, 131,
				() -> AdIMobileAdaptor.showAdIMobileBannerBottom(1, 2, 102),
				() -> AdIMobileAdaptor.hideAdIMobileBannerBottom(1, 2, 102),
				() -> AdIMobileAdaptor.prepareAdIMobileBannerBottom(1, 2, 102));

		AdIMobileAdaptor.prepareAdIMobileIconMulti(1, 2, 103, 40, 4);
		// The icon spot sits 40 px from the top, as given to prepare, and 199 px is the height the
		// test expects for these arguments at this density.
		assertSpot(103, Gravity.TOP | Gravity.CENTER, 40, 199,
				() -> AdIMobileAdaptor.showAdIMobileIconMulti(1, 2, 103),
				() -> AdIMobileAdaptor.hideAdIMobileIconMulti(1, 2, 103),
				() -> AdIMobileAdaptor.prepareAdIMobileIconMulti(1, 2, 103, 40, 4));
	}

	@Test
	public void interstitialReportsCloseToNative() {
		AdIMobileAdaptor.prepareAdIMobileInterstitial(1, 2, 201);
		// The show names the spot prepared just above by its id, 201, and passes 9 and 10 as the
		// ids to report back.
		AdIMobileAdaptor.showAdIMobileInterstitial(201, 9, 10);
		until(() -> !NativeIMobile.received.isEmpty());
		assertArrayEquals(new int[] {9, 10}, NativeIMobile.received.get(0));
	}
}
