/*
 * Reports a tap on the two-button dialog's negative button to native code as choice 0, passing
 * along the dialog's selfid and listenerid unchanged.
 */
package jp.co.zenrerix.starsbase;

import android.content.DialogInterface;

class ConfirmNegativeClickListener implements DialogInterface.OnClickListener {
	final ShowConfirmDialogRunnable parent;
	private final int selfid;
	private final int listenerid;

	ConfirmNegativeClickListener(ShowConfirmDialogRunnable parent, int selfid,
			int listenerid) {
		this.parent = parent;
		this.selfid = selfid;
		this.listenerid = listenerid;
	}

	public void onClick(DialogInterface dialog, int which) {
		Dialog.onConfirmClickListener(0, selfid, listenerid);
	}
}
