/*
 * Builds and shows a confirm dialog with caller-supplied positive, neutral and negative labels,
 * and is run on the UI thread by ShowThreeButtonConfirmTask. Each button and a cancel listener
 * report a distinct choice code to native code, each with the same selfid and listenerid.
 */
package jp.co.zenrerix.starsbase;

import android.app.Activity;
import android.app.AlertDialog;

class ShowThreeButtonConfirmDialogRunnable implements Runnable {
	/** ネイティブ側へ通知するボタン種別 */
	static final int THREE_BUTTON_POSITIVE = 1;
	/**
	 * Neutral shares code 0 with the two-button dialog's no button, so code 0 alone doesn't tell
	 * which dialog type replied.
	 */
	static final int THREE_BUTTON_NEUTRAL = 0;
	static final int THREE_BUTTON_NEGATIVE = 2;
	/**
	 * Sent when the dialog is cancelled, such as by the back key, rather than closed by a button.
	 */
	static final int THREE_BUTTON_CANCEL = -1;

	final ShowThreeButtonConfirmTask parent;
	private final Activity activity;
	private final String title;
	private final String message;
	private final String positive;
	private final String neutral;
	private final String negative;
	private final int selfid;
	private final int listenerid;

	ShowThreeButtonConfirmDialogRunnable(final ShowThreeButtonConfirmTask parent,
			final Activity activity, final String title, final String message,
			final String positive, final String neutral,
			final String negative, final int selfid, final int listenerid) {
		this.parent = parent;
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
		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
		builder.setTitle(title);
		builder.setMessage(message);

		builder.setPositiveButton(positive,
				new ThreeButtonPositiveClickListener(this, selfid,
						listenerid));
		builder.setNeutralButton(neutral,
				new ThreeButtonNeutralClickListener(this, selfid,
						listenerid));
		builder.setNegativeButton(negative,
				new ThreeButtonNegativeClickListener(this, selfid,
						listenerid));
		builder.setOnCancelListener(new ThreeButtonCancelListener(this,selfid, listenerid));

		builder.create().show();
	}

}
