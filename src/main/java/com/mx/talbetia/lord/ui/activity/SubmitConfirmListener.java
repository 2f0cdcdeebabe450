package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

/** Submits the order: ADDORDER with the count and pay type. */
class SubmitConfirmListener implements DialogInterface.OnClickListener {
	final MyPBCheckOrderActivity owner;

	SubmitConfirmListener(MyPBCheckOrderActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.addOrder(owner.bid, owner.goodsCount, owner.payType);
	}
}
