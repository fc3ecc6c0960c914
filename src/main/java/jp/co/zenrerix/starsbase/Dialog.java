/*
 * Static entry points that show yes/no and three-button confirm dialogs, and a single progress
 * dialog, over the current activity. Each confirm call starts a new thread whose task posts a
 * dialog-building runnable to the UI thread. Every button listener then reports back through the
 * native onConfirmClickListener with a choice code plus the caller's selfid and listenerid. The
 * progress dialog is one shared static instance, created and cleared only inside UI-thread
 * runnables.
 */
package jp.co.zenrerix.starsbase;

import android.app.Activity;
import android.util.Log;

import jp.co.zenrerix.odin.R;
import jp.co.zenrerix.odin.StarsMainActivity;

public class Dialog {
	/**
	 * Non-null while a progress dialog is up. Calls aren't counted, so two showProgress calls
	 * followed by one hideProgress leave nothing showing.
	 */
	private static android.app.Dialog mProgressDialog;

	protected static void trace(String msg) {
		Log.d("Dialog", msg);
	}

	/**
	 * 確認ダイアログを表示
	 *
	 * @param title
	 * @param message
	 * @param selfid
	 * @param listenerid
	 */
	public static void showConfirm(final String title, final String message,
			final int selfid, final int listenerid) {
		trace("showConfirm　title=" + title + " message=" + message);

		// Cast to Activity because runOnUiThread is needed later.
		final Activity activity = (Activity)StarsMainActivity.getContext();
		
		ShowConfirmTask task = new ShowConfirmTask(
				activity, title, message, selfid, listenerid
		);
		Thread th = new Thread(task);
		th.start();
	}
	public static void showConfirm(final String title, final String message,final String positive,final String neutral,final String negative,
			final int selfid, final int listenerid) {
		trace("showConfirm　title=" + title + " message=" + message);

		final Activity activity = (Activity)StarsMainActivity.getContext();
		
		ShowThreeButtonConfirmTask task = new ShowThreeButtonConfirmTask(
				activity, title, message, positive, neutral, negative, selfid,listenerid
		);
		Thread th = new Thread(task);
		th.start();
	}


	/**
	 * プログレスダイアログを開く.
	 */
	public static void showProgress() {
		// The null check runs on the UI thread, where the field is assigned, so quick calls from
		// another thread see each other's result.
		final Activity activity = (Activity)StarsMainActivity.getContext();
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mProgressDialog == null) {
					mProgressDialog = new android.app.Dialog(activity, R.style.Theme_SimpleProgressDialog);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setContentView(R.layout.simple_progress_dialog);
					mProgressDialog.show();
				}
			}
		});
	}

	/**
	 * プログレスダイアログを閉じる.
	 */
	public static void hideProgress() {
		final Activity activity = (Activity)StarsMainActivity.getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		});
	}

	public static native void onConfirmClickListener(int which, int selfid, int listenerid);
}
