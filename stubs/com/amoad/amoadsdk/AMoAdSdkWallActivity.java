// Stand-in for the AMoAd SDK's promotion wall screen: a plain activity with no offers.
package com.amoad.amoadsdk;

import android.app.Activity;

public class AMoAdSdkWallActivity extends Activity {
}
