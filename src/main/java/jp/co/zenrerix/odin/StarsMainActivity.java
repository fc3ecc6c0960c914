/*
 * Hosts the Cocos2d-x game activity and ties analytics, ad SDKs and a conversion watchdog to its
 * lifecycle. onCreate initialises the ad controller and deletes the previous share screenshot.
 * onPause and onResume start and stop the watchdog, and onDestroy releases ad resources before
 * calling the superclass. A one-shot resume listener fires at the next onResume, and a static flag
 * tracks whether the back key is held down.
 */
package jp.co.zenrerix.odin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;

import jp.co.zenrerix.starsbase.adaptors.AdAdMobAdaptor;
import jp.co.imobile.sdkads.android.ImobileSdkAd;

import net.adcrops.sdk.AdcController;
import net.adcrops.sdk.AdcConversionSendWatchdog;
import net.adcrops.sdk.exception.AdcSecurityException;
import net.nend.NendModule.NendIconModule;

import org.cocos2dx.lib.Cocos2dxActivity;

public class StarsMainActivity extends Cocos2dxActivity {
	private OnResumeListener onResumeListener = null;
	/**
	 * Set by dispatchKeyEvent while the back key is down, and reset on key up and at each
	 * onResume.
	 */
	public static boolean backPressed=false;

	public static interface OnResumeListener {
		public void onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	protected static void trace(String msg) {
		Log.d("StarsMainActivity", msg);
	}

	public void setOnResumeListener(OnResumeListener listener) {
		this.onResumeListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		trace("onCreate");

		try {
			// A security exception here is only logged, so onCreate carries on.
			AdcController.initialize(this);
        } catch (AdcSecurityException e) {
			e.printStackTrace();
        }

		//前回の共有画像ファイルがあれば削除
		String path =
			this.getExternalFilesDir(null) +
			"/screenshot/" +
			Consts.SNS_POST_TEMP_IMG_FILE_NAME;
		File file = new File(path);
		// File.delete returns false without throwing when no earlier file exists, so a first
		// launch is unaffected.
		file.delete();

	}

	@Override
	protected void onDestroy() {
		trace("onDestroy");
		ImobileSdkAd.activityDestory();
		NendIconModule.destroyAllIcon();
		AdAdMobAdaptor.onDestroy();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		trace("onPause");
		AdcConversionSendWatchdog.start();

		super.onPause();
	}

	@Override
	protected void onResume() {
		trace("onResume");
		AdcConversionSendWatchdog.stop();
		AdAdMobAdaptor.onResume();

		super.onResume();

		// Runs after super.onResume, and the listener is cleared so that each registration fires
		// only once.
		if (onResumeListener != null) {
			onResumeListener.onResume();
			onResumeListener = null;
		}
		
		backPressed=false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		trace("onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
		switch (requestCode) {
		case Consts.ON_ACTIVITY_RESULT_CODE_POST_TWEET:
			break;
		default:

		}
	}
	
	// @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		final int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				backPressed=true;
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				backPressed=false;
			}
		}
		// The flag only observes the event, which still reaches the superclass.
		return super.dispatchKeyEvent(event);
	}

}
