package com.mx.talbetia.lord.ui.view;

import android.app.Dialog;
import android.content.Context;

/** The loading circle of a page. */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	public void dismissLoading() {
		dismiss();
	}
}
