/*
 * The dialog's stay choice: it only dismisses the dialog and leaves the order screen open.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** Staying on the order: closes the dialog. */
class OrderConfirmCancelListener implements DialogInterface.OnClickListener {
	final MyPBCheckOrderActivity owner;

	OrderConfirmCancelListener(MyPBCheckOrderActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
