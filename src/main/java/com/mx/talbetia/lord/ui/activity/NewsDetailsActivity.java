/*
 * Shows one news item whose id comes from the "id" extra, in a ListView carrying two header views:
 * a WebView for the HTML body and a bar with like and share icons. Each onStart clears the cached
 * news data and sends a NEWINFO request, passing the login token when there is one; showHtml
 * renders the body HTML it is given. The share icons pass the shareTitle, shareDescription and
 * shareUrl fields to ShareUtil, and the like icon sends a ZAN request or opens the login screen.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.RequestEncoder;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.store45142.R;

import java.util.ArrayList;
import java.util.HashMap;

import adapter.NewsListAdapter;
import config.AppConfig;
import session.UserSession;
import data.DataMap;
import newstask.NewsInfoTask;
import share.ShareUtil;

public class NewsDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	
	private RelativeLayout rootLayout;
	private TextView returnTitle;
	ListView detailList;
	WebView detailWebView;
	private View shareLayout;
	private ImageView shareIcon;
	private ImageView friendCircleIcon;
	ImageView likesIcon;
	NewsListAdapter newsAdapter;
	private String newsId;
	/**
	 * These three are reset to null in every onStart before the reload, so no earlier response
	 * data is reused.
	 */
	DataMap<String, Object> newsMap = null;
	ArrayList<DataMap<String, Object>> newsMapList = null;
	String shareUrl = "";
	String shareDescription = "";
	String shareTitle = "";
	/** 登录凭证 */
	private String token = "";
	/** 点赞状态  */
	int likeState =1;

	@SuppressLint("InflateParams")
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.rl_newsdetails);
		// Both headers are inflated without a parent and added to the list rather than placed in
		// the layout.
		detailWebView = (WebView) getLayoutInflater().inflate(R.layout.layout_news_detail_webview, null);
		shareLayout = getLayoutInflater().inflate(R.layout.layout_news_detail_share, null);
		likesIcon = (ImageView) shareLayout.findViewById(R.id.iv_likes);
		shareIcon = (ImageView)shareLayout.findViewById(R.id.iv_share);
		friendCircleIcon=(ImageView)shareLayout.findViewById(R.id.iv_friendcircle);
		detailList = (ListView) findViewById(R.id.lv_detail);
		returnTitle = (TextView) findViewById(R.id.return_btn_title);
		
		// Header views go in before any adapter is set, as ListView needs on older Android; the
		// WebView header comes first, then the share bar.
		detailList.addHeaderView(detailWebView);
		detailList.addHeaderView(shareLayout);
		// The list starts hidden; nothing in this class makes it visible again.
		detailList.setVisibility(View.GONE);
		
		returnTitle.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		likesIcon.setOnClickListener(this);
		friendCircleIcon.setOnClickListener(this);
	}


	@SuppressLint("SetJavaScriptEnabled")
	final void showHtml(String detail) {
		detailWebView.getSettings().setJavaScriptEnabled(true);
		detailWebView.getSettings().setSupportZoom(false);
		detailWebView.getSettings().setBuiltInZoomControls(false);
		detailWebView.getSettings().setUseWideViewPort(false);
		detailWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		detailWebView.getSettings().setLoadWithOverviewMode(true);
		detailWebView.loadDataWithBaseURL(null, detail, "text/html", "utf-8",null);
		detailWebView.setWebViewClient(new NewsDetailWebViewClient(this));
	}

	private void loadNewsInfo(String id) {
		HashMap<String, Object> sendHashMap = new HashMap<String, Object>();
		sendHashMap.put("mid", AppConfig.mid);
		sendHashMap.put("id", id);
		// The token is the field refreshed in onStart, so it is "" for a logged-out user.
		sendHashMap.put("token", token);
		
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("request","NEWINFO");
		dataMap.put("param", sendHashMap);
		String resultString =RequestEncoder.encode(dataMap);
		
		NewsInfoTask newsInfoTask = new NewsInfoTask("", this, rootLayout, resultString);
		newsInfoTask.execute(new NewsInfoCallback(this, newsInfoTask));
	}
	/**   点赞  */
	private void likeNews(){
		
		HashMap<String, Object> sendHashMap = new HashMap<String, Object>();
		sendHashMap.put("mid", AppConfig.mid);
		sendHashMap.put("id", newsId);
		// Reads the token straight from UserSession; onClick only calls this once a non-empty
		// token exists.
		sendHashMap.put("token", UserSession.userInfo.get("token"));

		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("request","ZAN");
		dataMap.put("param", sendHashMap);
		String resultString =RequestEncoder.encode(dataMap);
		
		// Passes no container view, unlike loadNewsInfo.
		NewsInfoTask likeTask = new NewsInfoTask("", this, null, resultString);
		likeTask.execute(new LikeCallback(this, likeTask));
	}


	/**
	 * 通用处理控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn_title:
			ImageLoader.playClickAnimation(returnTitle, 0.75f);
			finish();
			break;
		case R.id.iv_likes:
			ImageLoader.playClickAnimation(likesIcon, 0.95f);
			// With state 0 and no login the icon resets and the state goes back to 1; with a login
			// it only shows the second image.
			switch (likeState) {
			case 0:
				if (UserSession.userInfo == null || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").length() == 0) {
					likesIcon.setImageResource(R.drawable.scxw_dz_1);
					likeState = 1;
				}else{
					likesIcon.setImageResource(R.drawable.scxw_dz_2);
					likeState = 0;
				}
				break;
			case 1:
				if (UserSession.userInfo == null || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").length() == 0) {
					Intent loginIntent = new Intent();
					loginIntent.setClass(this, LoginActivity.class);
					startActivity(loginIntent);
				}else{
					likeNews();
				}
				break;
			default:
				break;
			}
			break;
		case R.id.iv_share:
			ImageLoader.playClickAnimation(shareIcon, 0.95f);
			ShareUtil.shareToFriends(this, shareTitle, shareDescription, shareUrl);
			break;
		case R.id.iv_friendcircle:
			ImageLoader.playClickAnimation(friendCircleIcon, 0.95f);
			ShareUtil.shareToFriendCircle(this, shareTitle, shareDescription, shareUrl);
			break;
		default:
			break;
		}
		
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		if((!(getIntent().getStringExtra("id")==null))&&(!getIntent().getStringExtra("id").equals(""))){
			newsId = getIntent().getStringExtra("id");
		}
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps back through the WebView's history; only when there is none does it
		// close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && detailWebView.canGoBack()) {
			detailWebView.goBack();
			return true;
		} else {
			// 只有返回键关闭页面
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
		}
		// Every key other than a handled back press returns false.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Takes the token only when it is non-empty, so a logged-out user keeps the previous
		// value, "" at first.
		if (!(UserSession.userInfo==null||UserSession.userInfo.get("token")==null||UserSession.userInfo.get("token").length()==0)) {
			token =UserSession.userInfo.get("token");
		}
		newsMap = null;
		newsMapList = null; 
		newsAdapter = null;
		// newsId stays null when the "id" extra was missing or empty, and the request is still
		// sent.
		loadNewsInfo(newsId);
	}

}
