/*
 * Cancel button handler of the order-submit confirmation: it only dismisses the dialog and leaves
 * the order unsubmitted.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** Not submitting the order: closes the dialog. */
class SubmitCancelListener implements DialogInterface.OnClickListener {
	final MyPBCheckOrderActivity owner;

	SubmitCancelListener(MyPBCheckOrderActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
