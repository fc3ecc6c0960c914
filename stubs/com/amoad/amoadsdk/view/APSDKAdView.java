// Stand-in for the AMoAd SDK's trigger view: a plain view that draws nothing.
package com.amoad.amoadsdk.view;

import android.content.Context;
import android.view.View;

public class APSDKAdView extends View {
	public APSDKAdView(Context context) {
		super(context);
	}
}
