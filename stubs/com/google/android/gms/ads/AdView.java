// Stand-in for the AdMob SDK's banner view: with no ad server, loadAd loads a blank ad at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/**
	 * Calls onAdLoaded before returning; the SDK loads asynchronously and calls back later.
	 */
	public void loadAd(AdRequest request) {
		if (adListener != null) {
			adListener.onAdLoaded();
		}
	}
}
