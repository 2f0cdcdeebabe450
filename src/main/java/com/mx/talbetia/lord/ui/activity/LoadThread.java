/*
 * Thread whose only work is to post a LoadRunnable to the owner activity's UI thread, where the ad
 * request then starts.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;

class LoadThread extends Thread {
	final PanicBuyingFragment owner;

	LoadThread(PanicBuyingFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void run() {
		((Activity) owner.context).runOnUiThread(new LoadRunnable(this));
	}
}
