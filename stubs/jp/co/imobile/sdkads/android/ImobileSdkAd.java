// Stand-in for the i-mobile ad SDK: with no ad server, spots are accepted and kept nowhere, inline
// ads draw nothing, and a full-screen ad is shown and closed at once.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.view.ViewGroup;

public class ImobileSdkAd {
	public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId) {
	}

	public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
	}

	public static void start(String spotId) {
	}

	/**
	 * Discards the listener, so a listener set here never receives events.
	 */
	public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
	}

	public static void showAd(Activity activity, String spotId, ViewGroup adView) {
	}

	public static void showAd(Activity activity, String spotId, ViewGroup adView, ImobileIconParams iconParams) {
	}

	public static void showAd(Activity activity, String spotId, ImobileSdkAdListener listener) {
		listener.onAdShowCompleted();
		listener.onAdCloseCompleted();
	}

	public static void stopAll() {
	}

	public static void startAll() {
	}

	public static void activityDestory() {
	}
}
