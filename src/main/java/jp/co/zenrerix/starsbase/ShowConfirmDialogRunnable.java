/*
 * Builds and shows the two-button confirm dialog on the UI thread, where ShowConfirmTask posts it.
 * The yes and no buttons report 1 and 0 to native code. No cancel listener is set, so cancelling
 * the dialog reports nothing.
 */
package jp.co.zenrerix.starsbase;

import android.app.Activity;
import android.app.AlertDialog;

class ShowConfirmDialogRunnable implements Runnable{
	final ShowConfirmTask parent;
	private final Activity activity;
	private final String title;
	private final String message;
	private final int selfid;
	private final int listenerid;
	
	ShowConfirmDialogRunnable(ShowConfirmTask parent, Activity activity,String title, String message,int selfid,int listenerid){
		this.parent = parent;
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.selfid = selfid;
		this.listenerid= listenerid;
	}
	
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);

		builder.setPositiveButton("はい", new ConfirmPositiveClickListener(this,selfid,listenerid));
		builder.setNegativeButton("いいえ",new ConfirmNegativeClickListener(this,selfid,listenerid));

		// Creating and showing the dialog has to happen on the UI thread.
		builder.create().show();
	}
	
}
