package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** Submits the address: ADDADDRESS with the note, record, order and address. */
class AddressConfirmListener implements DialogInterface.OnClickListener {
	final MyPBCheckOrderActivity owner;

	AddressConfirmListener(MyPBCheckOrderActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.addAddress(owner.addressDescription, owner.bid, owner.orderId, owner.addressId);
	}
}
