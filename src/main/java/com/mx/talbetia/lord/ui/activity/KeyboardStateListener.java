/*
 * Hides the owner activity's bottom bar while the soft keyboard is shown and brings it back as
 * soon as the keyboard closes.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.common.util.KeyboardListenRelativeLayout;

/** Hides the bottom bar while the soft keyboard is up. */
class KeyboardStateListener implements KeyboardListenRelativeLayout.OnKeyboardStateChangedListener {
	final MyPBCheckOrderActivity owner;

	KeyboardStateListener(MyPBCheckOrderActivity activity) {
		owner = activity;
	}

	@Override
	public void onKeyboardStateChanged(boolean shown) {
		// GONE rather than INVISIBLE, so the bar gives up its space while hidden.
		owner.bottomBar.setVisibility(shown ? View.GONE : View.VISIBLE);
	}
}
