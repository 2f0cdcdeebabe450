/*
 * Shows a news screen: a WebView that loads a fixed news page with JavaScript enabled, plus a
 * NEWLIST request whose response goes to NewsListCallback. onCreate inflates the layout, wires the
 * views and WebView, then starts the list request; the back button only finishes the activity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.RequestEncoder;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.store45142.R;

import java.util.HashMap;

import config.AppConfig;
import newstask.NewsListTask;

// 显示新闻列表
public class NewsActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleText;
	private RelativeLayout leftReturnButton;
	WebView newsWebView;
	ListView newsList;
	ProgressBar progressBar;
	private RelativeLayout newsLayout;

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initViews() {
		leftReturnButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleText = (TextView) findViewById(R.id.the_title);
		titleText.setText(getResources().getString(R.string.hot_news));
		newsWebView = (WebView) findViewById(R.id.webView_news);
		newsList = (ListView) findViewById(R.id.news_lv);
		newsLayout = (RelativeLayout) findViewById(R.id.news_rl);
		
		leftReturnButton.setOnClickListener(this);

		initWebView();

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initWebView() {
		// JavaScript and content access are enabled for the loaded page, with zoom controls shown.
		newsWebView.getSettings().setJavaScriptEnabled(true);
		newsWebView.getSettings().setAllowContentAccess(true);  
		newsWebView.getSettings().setDisplayZoomControls(true); 

		// The chrome client is attached before loading, while the page client is attached right
		// after the load call.
		newsWebView.setWebChromeClient(new NewsWebChromeClient(this));
		newsWebView.loadUrl("http://news.store.example");
		newsWebView.setWebViewClient(new NewsWebViewClient(this));

		
		
	}

	private void loadNewsList() {
		
		// This request carries only mid and product, with no token, so it works without a login.
		HashMap<String, Object> sendHashMap = new HashMap<String, Object>();
		sendHashMap.put("mid", AppConfig.mid);
		sendHashMap.put("p", AppConfig.product);
		
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("request","NEWLIST");
		dataMap.put("param", sendHashMap);
		String resultString =RequestEncoder.encode(dataMap);
		
		Log.d("TAG", resultString);
		// The task and its callback get the news layout as their container.
		NewsListTask newsListTask = new NewsListTask("", this, newsLayout, resultString);
		newsListTask.execute(new NewsListCallback(this, newsListTask));
	}

	/**
	 * 通用点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Only the back button is handled; it finishes the screen.
		switch (v.getId()) {
		case R.id.left_return_btn:
			ImageLoader.playClickAnimation(leftReturnButton, 0.75f);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);

		initViews();
		loadNewsList();
	}

}
