/*
 * Reports code -1 to native code when the three-button dialog is cancelled without a button press,
 * for example by the back key, along with the stored selfid and listenerid.
 */
package jp.co.zenrerix.starsbase;

import android.content.DialogInterface;

class ThreeButtonCancelListener implements DialogInterface.OnCancelListener {
	final ShowThreeButtonConfirmDialogRunnable parent;
	private final int selfid;
	private final int listenerid;

	ThreeButtonCancelListener(final ShowThreeButtonConfirmDialogRunnable parent,
			final int selfid, final int listenerid) {
		this.parent = parent;
		this.selfid = selfid;
		this.listenerid = listenerid;
	}

	public void onCancel(final DialogInterface dialog) {
		Dialog.onConfirmClickListener(ShowThreeButtonConfirmDialogRunnable.THREE_BUTTON_CANCEL, selfid, listenerid);
	}
}
