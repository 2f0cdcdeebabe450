/*
 * Positive-button handler for the business-hours dialog; its onClick is empty, so the button only
 * closes the dialog as AlertDialog buttons do.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

class HoursDialogListener implements DialogInterface.OnClickListener {
	final StoreInfoFragment.ActionClickListener listener;

	HoursDialogListener(StoreInfoFragment.ActionClickListener actionClickListener) {
		listener = actionClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
