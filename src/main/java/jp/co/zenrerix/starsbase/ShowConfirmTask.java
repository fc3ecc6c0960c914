/*
 * Runs on the thread started by Dialog.showConfirm and only hands the dialog-building runnable to
 * the UI thread, carrying over the title, message, selfid and listenerid.
 */
package jp.co.zenrerix.starsbase;

import android.app.Activity;

class ShowConfirmTask implements Runnable {
	private final Activity activity;
	private final String title;
	private final String message;
	private final int selfid;
	private final int listenerid;

	ShowConfirmTask(Activity activity,String title, String message,int selfid,int listenerid) {
	   this.activity = activity;
	   this.title = title;
	   this.message = message;
	   this.selfid = selfid;
	   this.listenerid = listenerid;
	}
	public void run() {
		activity.runOnUiThread(new ShowConfirmDialogRunnable(this,activity, title, message, selfid, listenerid));
	}
}
