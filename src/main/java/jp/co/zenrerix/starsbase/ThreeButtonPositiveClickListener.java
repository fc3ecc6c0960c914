/*
 * Reports the three-button dialog's positive button as code 1 to native code, matching the
 * two-button dialog's yes code, along with the selfid and listenerid captured at construction.
 */
package jp.co.zenrerix.starsbase;

import android.content.DialogInterface;

class ThreeButtonPositiveClickListener implements DialogInterface.OnClickListener {
	final ShowThreeButtonConfirmDialogRunnable parent;
	private final int selfid;
	private final int listenerid;

	ThreeButtonPositiveClickListener(final ShowThreeButtonConfirmDialogRunnable parent,
			final int selfid, final int listenerid) {
		this.parent = parent;
		this.selfid = selfid;
		this.listenerid = listenerid;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		Dialog.onConfirmClickListener(ShowThreeButtonConfirmDialogRunnable.THREE_BUTTON_POSITIVE, selfid, listenerid);
	}
}
