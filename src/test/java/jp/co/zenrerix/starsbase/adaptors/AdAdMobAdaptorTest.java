/*
 * Tests AdAdMobAdaptor's banners and interstitial at hdpi, with the native close callback shadowed
 * into a list. The banner test reads the adaptor's static adViewTop and adViewBottom. Each prepare
 * adds one view pinned to its edge, a second prepare for the same edge adds nothing, hide and show
 * toggle visibility, and after the activity is destroyed and rebuilt the same two views are added
 * to the new content. The interstitial test follows the ad through log lines and callbacks,
 * including a show that blocks while the back key is held, and shows made with the network off and
 * then back on.
 */
package jp.co.zenrerix.starsbase.adaptors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenrerix.odin.ActivityHarness;
import jp.co.zenrerix.odin.StarsMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi", shadows = AdAdMobAdaptorTest.NativeAdMob.class)
public class AdAdMobAdaptorTest extends ActivityHarness {
	/** The game's native side: keeps what it receives. */
	@Implements(AdAdMobAdaptor.class)
	public static class NativeAdMob {
		/**
		 * Each entry is [selfid, listenerid]; the test removes entries as it checks them and
		 * counts those still waiting.
		 */
		static final List<int[]> received = new ArrayList<int[]>();

		@Implementation
		protected static void onClosedInterstitial(int selfid, int listenerid) {
			received.add(new int[] {selfid, listenerid});
		}
	}

	private static void assertBanner(AdView banner, int verticalGravity) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
		// The gravity is the edge ORed with horizontal centering, and the height of 75 px rests on
		// the class's hdpi qualifier. The last-child check means the banner sits above every view
		// added before it.
		assertEquals(verticalGravity | Gravity.CENTER_HORIZONTAL, params.gravity);
		assertEquals(75, params.height);
		ViewGroup content = (ViewGroup) banner.getParent();
		assertEquals(banner, content.getChildAt(content.getChildCount() - 1));
	}

	@Test
	public void bannersShowHideAndAreRebuiltAfterDestroy() {
		AdAdMobAdaptor.prepareAdMobBannerTop("top-unit");
		until(() -> AdAdMobAdaptor.adViewTop != null);
		AdView top = AdAdMobAdaptor.adViewTop;
		assertBanner(top, Gravity.TOP);
		// Preparing an edge twice, even with another unit id, must still leave one AdView for it.
		AdAdMobAdaptor.prepareAdMobBannerTop("other-unit");
		assertEquals(1, contentChildren(AdView.class).size());
		AdAdMobAdaptor.hideTop();
		until(() -> top.getVisibility() == View.INVISIBLE);
		AdAdMobAdaptor.showTop();
		until(() -> top.getVisibility() == View.VISIBLE);

		AdAdMobAdaptor.prepareAdMobBannerBottom("bottom-unit");
		until(() -> AdAdMobAdaptor.adViewBottom != null);
		AdView bottom = AdAdMobAdaptor.adViewBottom;
		assertBanner(bottom, Gravity.BOTTOM);
		AdAdMobAdaptor.prepareAdMobBannerBottom("other-unit");
		assertEquals(2, contentChildren(AdView.class).size());
		AdAdMobAdaptor.hideBottom();
		until(() -> bottom.getVisibility() == View.INVISIBLE);
		AdAdMobAdaptor.showBottom();
		until(() -> bottom.getVisibility() == View.VISIBLE);

		controller.pause().stop().destroy();
		// The adaptor's static views outlive the destroyed activity, so the new activity's content
		// must gain both of them again without a new prepare.
		controller = Robolectric.buildActivity(StarsMainActivity.class).setup();
		until(() -> contentChildren(AdView.class).size() == 2);
		assertTrue(contentChildren(AdView.class).contains(AdAdMobAdaptor.adViewTop));
		assertTrue(contentChildren(AdView.class).contains(AdAdMobAdaptor.adViewBottom));
	}

	@Test
	public void interstitialReportsCloseToNative() throws Exception {
		// With nothing prepared, the close is reported at once on the calling thread, since the
		// result is read here without any wait.
		AdAdMobAdaptor.showInterstitial(1, 2);
		assertArrayEquals(new int[] {1, 2}, NativeAdMob.received.remove(0));

		AdAdMobAdaptor.prepareInterstitial("interstitial-unit");
		// The load can only be seen through the adaptor's log tag, so the wait matches the exact
		// message text.
		until(() -> ShadowLog.getLogsForTag("AdAdMobAdaptor").stream()
				.anyMatch(log -> log.msg.equals("InterstitialAd onAdLoaded")));
		AdAdMobAdaptor.showInterstitial(3, 4);
		until(() -> !NativeAdMob.received.isEmpty());
		assertArrayEquals(new int[] {3, 4}, NativeAdMob.received.remove(0));
		assertTrue(ShadowLog.getLogsForTag("AdAdMobAdaptor").stream()
				.anyMatch(log -> log.msg.equals("InterstitialAd onAdOpened")));

		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// While the back key is down, the show call does not return: after 300 ms the caller
		// thread is still alive, and only the key up lets it finish and report.
		Thread caller = new Thread(() -> AdAdMobAdaptor.showInterstitial(5, 6));
		caller.start();
		caller.join(300);
		assertTrue(caller.isAlive());
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		until(() -> !NativeAdMob.received.isEmpty());
		assertArrayEquals(new int[] {5, 6}, NativeAdMob.received.remove(0));

		// The reload after this close fails with no network; once it is back, a show requests again.
		ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so that it can be restored after the offline close.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Each show here reports one close, whether or not an ad was opened; the counts of 2 and 3
		// below track them.
		AdAdMobAdaptor.showInterstitial(7, 8);
		until(() -> !NativeAdMob.received.isEmpty());
		shadowOf(cm).setActiveNetworkInfo(network);
		AdAdMobAdaptor.showInterstitial(9, 10);
		until(() -> NativeAdMob.received.size() == 2);
		// Clearing the log first means the onAdOpened check below applies only to the last show,
		// so it shows that a request succeeded once the network came back.
		ShadowLog.clear();
		AdAdMobAdaptor.showInterstitial(11, 12);
		until(() -> NativeAdMob.received.size() == 3);
		assertTrue(ShadowLog.getLogsForTag("AdAdMobAdaptor").stream()
				.anyMatch(log -> log.msg.equals("InterstitialAd onAdOpened")));
	}
}
