/*
 * Only dismisses the dialog, and nothing is submitted.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** Not submitting the address: closes the dialog. */
class AddressCancelListener implements DialogInterface.OnClickListener {
	final MyPBCheckOrderActivity owner;

	AddressCancelListener(MyPBCheckOrderActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
