/*
 * Opens the Adcrops list screen from the main activity. The intent is started inside
 * runOnUiThread, so it runs on the UI thread. startTask and stopTask only log.
 */
package jp.co.zenrerix.starsbase.adaptors;

import android.app.Activity;
import android.content.Intent;

import jp.co.zenrerix.odin.StarsMainActivity;

import net.adcrops.customize.activity.AdcropsCustomizeViewListActivity;

public class AdAdcropsAdaptor extends BaseAdaptor {
    final private static String TAG = "AdAdcropsAdaptor";

    public static void show() {
        trace(TAG, "show");

        final Activity activity = (Activity)StarsMainActivity.getContext();
        runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(activity, AdcropsCustomizeViewListActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    public static void startTask() {
        trace(TAG, "startTask");
    }

    public static void stopTask() {
        trace(TAG, "stopTask");
    }
}
