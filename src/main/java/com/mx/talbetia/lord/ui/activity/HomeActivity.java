/*
 * Serves as the entry screen: it opens HomeShopActivity with "from" set to "home" and finishes at
 * once, so Back from the main window does not return here.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;

/** The launcher: opens the mall's main window. */
public class HomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, HomeShopActivity.class);
		intent.putExtra("from", "home");
		startActivity(intent);
		finish();
	}
}
