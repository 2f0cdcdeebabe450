package com.mx.talbetia.lord.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Opens the news page's links in its own web view. */
class NewsWebViewClient extends WebViewClient {
	final NewsActivity activity;

	NewsWebViewClient(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
