/*
 * An AlertDialog built through a small builder. The builder creates the dialog up front, each
 * setter writes straight into it, and create returns that same instance. The constructor is
 * package-private, so code outside this package gets a dialog through the builder.
 */
package com.mx.talbetia.lord.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A question with a confirm and a cancel button. */
public class ConfirmDialog extends AlertDialog {

	ConfirmDialog(Context context) {
		super(context);
	}

	public static class ConfirmDialogBuilder {
		private final ConfirmDialog dialog;

		public ConfirmDialogBuilder(Context context) {
			dialog = new ConfirmDialog(context);
		}

		public void setMessage(String message) {
			dialog.setMessage(message);
		}

		public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_POSITIVE, text, listener);
		}

		public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_NEGATIVE, text, listener);
		}

		/**
		 * Does not show the dialog; the caller still calls show.
		 */
		public ConfirmDialog create() {
			return dialog;
		}
	}
}
