package com.mx.talbetia.lord.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the links of the graphic details inside the page's WebView. */
class GoodsDetailsWebViewClient extends WebViewClient {
	final GoodsDetailsActivity activity;

	GoodsDetailsWebViewClient(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
