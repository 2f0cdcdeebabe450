/*
 * Positive-button handler for the store address dialog: on click it passes the address captured
 * when the dialog was built, and the owning fragment's context, to ImageLoader.openMapNavigation.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

import com.mx.talbetia.lord.ui.view.ImageLoader;

class AddressNavigateListener implements DialogInterface.OnClickListener {
	final StoreInfoFragment.ActionClickListener listener;
	private final String address;

	AddressNavigateListener(StoreInfoFragment.ActionClickListener actionClickListener, String addr) {
		listener = actionClickListener;
		address = addr;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ImageLoader.openMapNavigation(listener.fragment.context, address);
	}
}
