/*
 * Builds a full-screen WebView in code and loads the URL passed in the "addressUrl" extra.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

/** Shows the page at the extra "addressUrl". */
public class HtmlActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("addressUrl"));
	}
}
