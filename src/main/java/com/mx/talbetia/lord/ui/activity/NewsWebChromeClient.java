/*
 * Mirrors a web view's loading progress on the news screen's progress bar, hiding the bar once
 * progress reaches 100.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.mx.store45142.R;

/** Shows the news page's loading progress in the page's progress bar. */
class NewsWebChromeClient extends WebChromeClient {
	private final NewsActivity activity;

	NewsWebChromeClient(NewsActivity activity) {
		this.activity = activity;
		// The constructor looks the bar up and stores it on the activity, so it must run after the
		// activity's layout is set.
		activity.progressBar = (ProgressBar) activity.findViewById(R.id.news_progress);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		activity.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
	}
}
