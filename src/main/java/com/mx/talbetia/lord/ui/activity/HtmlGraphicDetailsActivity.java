package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import api.ApiConfig;

/** Shows "strUrl", or the graphic details page of the goods "id", in a WebView. */
public class HtmlGraphicDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		String url = getIntent().getStringExtra("strUrl");
		webView.loadUrl(url != null ? url : ApiConfig.webBaseUrl + "goods/id/" + getIntent().getStringExtra("id"));
	}
}
