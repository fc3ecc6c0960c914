// Stand-in for the AdMob SDK's interstitial: with no ad server, loadAd loads a blank ad at once when
// the device has a connected network and fails with a network error otherwise; show() closes the ad
// at once, as if the player closed it.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InterstitialAd {
	private final Context context;
	private AdListener adListener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/**
	 * Reports the result before returning, unlike the SDK, which reports it asynchronously.
	 */
	public void loadAd(AdRequest request) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		loaded = network != null && network.isConnected();
		if (adListener != null) {
			if (loaded) {
				adListener.onAdLoaded();
			} else {
				adListener.onAdFailedToLoad(2);
			}
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		if (adListener != null) {
			adListener.onAdOpened();
			adListener.onAdClosed();
		}
	}
}
