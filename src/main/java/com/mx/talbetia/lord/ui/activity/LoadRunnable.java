/*
 * Starts the ad request by calling loadAdUrl(false) on the fragment held by its LoadThread.
 */
package com.mx.talbetia.lord.ui.activity;

class LoadRunnable implements Runnable {
	final LoadThread owner;

	LoadRunnable(LoadThread thread) {
		super();
		owner = thread;
	}

	@Override
	public void run() {
		owner.owner.loadAdUrl(false);
	}
}
