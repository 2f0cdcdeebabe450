package com.mx.talbetia.lord.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Opens the links of a news body in its own web view, so that back walks them. */
class NewsDetailWebViewClient extends WebViewClient {
	final NewsDetailsActivity activity;

	NewsDetailWebViewClient(NewsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
