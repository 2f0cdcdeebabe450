/*
 * The dialog's leave choice: dismisses the dialog first, then finishes the order screen that owns
 * it.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** Leaving the order: closes the screen. */
class OrderConfirmListener implements DialogInterface.OnClickListener {
	final MyPBCheckOrderActivity owner;

	OrderConfirmListener(MyPBCheckOrderActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.finish();
	}
}
