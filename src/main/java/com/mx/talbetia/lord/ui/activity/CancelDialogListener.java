/*
 * Negative-button handler for the store address dialog; its onClick is empty, so pressing it only
 * lets the dialog close as AlertDialog buttons do.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final StoreInfoFragment.ActionClickListener listener;

	CancelDialogListener(StoreInfoFragment.ActionClickListener actionClickListener) {
		listener = actionClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
