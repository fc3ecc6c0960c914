/*
 * Runs on the background thread started by the seven-argument Dialog.showConfirm and posts a
 * ShowThreeButtonConfirmDialogRunnable to the UI thread with all three labels and both ids. The
 * thread ends right after posting, so the dialog work and its clicks happen on the UI thread.
 */
package jp.co.zenrerix.starsbase;

import android.app.Activity;

class ShowThreeButtonConfirmTask implements Runnable {
	private final Activity activity;
	private final String title;
	private final String message;
	private final String positive;
	private final String neutral;
	private final String negative;
	private final int selfid;
	private final int listenerid;

	ShowThreeButtonConfirmTask(final Activity activity, final String title,
			final String message, final String positive, final String neutral,
			final String negative, final int selfid, final int listenerid) {
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.positive = positive;
		this.neutral = neutral;
		this.negative = negative;
		this.selfid = selfid;
		this.listenerid = listenerid;
	}

	public void run() {
		activity.runOnUiThread(new ShowThreeButtonConfirmDialogRunnable(this,
				activity, title, message, positive, neutral, negative, selfid,
				listenerid));
	}
}
