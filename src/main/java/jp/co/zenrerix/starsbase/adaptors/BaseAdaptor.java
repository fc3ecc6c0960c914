/*
 * Shared helpers for the ad adaptors: debug logging, and posting work onto the main activity's UI
 * thread.
 */
package jp.co.zenrerix.starsbase.adaptors;

import android.app.Activity;
import android.util.Log;

import jp.co.zenrerix.odin.StarsMainActivity;

public class BaseAdaptor{
	protected static void trace(String tag,String msg) {
		Log.d(tag, msg);
	}
	
	protected static void runOnUiThread(final Runnable run) {
		final Activity activity = (Activity)StarsMainActivity.getContext();
		
		// Posting goes through a short-lived thread, so the caller returns at once.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				activity.runOnUiThread(run);
			}
		});
		th.start();
	}

}
