/*
 * Reports a tap on the two-button dialog's positive button to native code as choice 1, passing
 * along the selfid and listenerid given at construction.
 */
package jp.co.zenrerix.starsbase;

import android.content.DialogInterface;

class ConfirmPositiveClickListener implements DialogInterface.OnClickListener{
	final ShowConfirmDialogRunnable parent;
	private final int selfid;
	private final int listenerid;
	
	ConfirmPositiveClickListener(ShowConfirmDialogRunnable parent,int selfid,int listenerid){
		this.parent = parent;
		this.selfid = selfid;
		this.listenerid = listenerid;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		Dialog.onConfirmClickListener(1, selfid, listenerid);
	}
}
