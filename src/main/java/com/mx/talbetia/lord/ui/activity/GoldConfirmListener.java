package com.mx.talbetia.lord.ui.activity;

import android.widget.LinearLayout;

/** The gold popup's confirm button: as "I know", stops the falling gold and closes the popup. */
class GoldConfirmListener extends GoldCloseListener {

	GoldConfirmListener(PanicBuyingFragment fragment, LinearLayout container) {
		super(fragment, container);
	}
}
