// Stand-in for the AMoAd SDK: with no ad server, a trigger is a blank view.
package com.amoad.amoadsdk;

import android.app.Activity;

import com.amoad.amoadsdk.view.APSDKAdView;

import java.util.HashMap;

public class AMoAdSdk {
	public static APSDKAdView createImgTrigger(HashMap<String, String> parameters, Activity activity) {
		return new APSDKAdView(activity);
	}
}
