/*
 * Shows a home screen built around a pull-to-refresh goods list. Its header holds an ad pager with
 * indicator dots, a headline view and shortcut buttons, and its footer holds the loading and
 * no-more-goods views. onAttach stores the activity as context; onCreateView then inflates the
 * layouts, wires them in initViews and starts the ad request and the auto-slide thread. onResume
 * reloads the first goods page and the headlines, and may ask for a gold hint. Each request is a
 * request name plus a param map encoded by RequestEncoder and run by a task, whose callback writes
 * back into this fragment's package-visible fields. Next pages are chained from the last entry in
 * UserSession.goodsCache, while refreshing and firstLoad stop loads from overlapping.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.talbetia.lord.common.util.RequestEncoder;
import com.mx.talbetia.lord.ui.view.AutoTextView;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.store45142.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import adapter.GoodsListAdapter;
import api.ApiConfig;
import data.DataMap;
import pay.PayTask;
import config.AppConfig;
import session.UserSession;
import task.AdUrlTask;
import task.OneListTask;
import task.TopNewTask;
import widget.GoldDropView;

public class PanicBuyingFragment extends Fragment implements android.view.View.OnClickListener {
	/**
	 * Set in onAttach from getActivity(). onCreateView, every Intent and every request built here
	 * cast it to Activity or pass it on, so nothing here may run before onAttach.
	 */
	Context context;
	ImagePagerAdapter pagerAdapter;
    LinearLayout loadingLayout;
    NewPullToRefreshView refreshView;
    TextView noGoodsText;
    RelativeLayout noDataLayout;
    AutoTextView headlinesView;
    ListView goodsList;
    GoodsListAdapter adapter;
    Handler callbackHandler;
    
    private GoldDropView goldView;
    private int screenWidth;
    private View rootView;
    private View headerView;
    private View footerView;
    private RelativeLayout leftReturnButton;
    private TextView titleView;
    private TextView titleNameView;
    /**
     * refreshing is true while a list load is under way. firstLoad is true until the first page
     * has been handled. The scroll listener loads another page only when both are false, and
     * onResume and a pull refresh set them back to false and true.
     */
    boolean refreshing;
    boolean firstLoad;
    ForegroundColorSpan highlightSpan;
	ViewPager viewPager;
	private ViewGroup indicatorGroup;
	private TextView playIntroText;
	private TextView fiveYuanText;
	private TextView tenYuanText;
	private TextView announcementText;
	private TextView sunText;
	/**
	 * One indicator per page view, rebuilt by buildIndicators. Its length is the bound that
	 * advanceAdIndex wraps currentPage against.
	 */
	private ImageView [] dots;
	private ImageView dot;
	private List<View> pageViews = null;
	/**
	 * Index of the shown ad page, written by onPageSelected and by advanceAdIndex. The wrap in
	 * advanceAdIndex keeps it within 0 to dots.length - 1.
	 */
	AtomicInteger currentPage;
	/**
	 * Page opened by the play-introduction shortcut. It starts as an empty string, which makes
	 * that button show a toast, until AdLoadCallback stores the server's "url".
	 */
	String url;
	int pageIndex = 0;
	boolean adLoaded;
	boolean paused;
	PopupWindow popupWindow;
    ArrayList<Object> items = null;
	/**
	 * Ad entries from the ADURL answer. In each map, "picture" fills a pager page, and "url" and
	 * "title" are used when that page is tapped.
	 */
	ArrayList<DataMap<String, String>> adList = null;

	/**
	 * Builds a full-screen popup holding a GoldDropView with a gold count of 16 and shows it
	 * centred over view. Its two buttons get GoldCloseListener and GoldConfirmListener with the
	 * container. The popup stays in popupWindow so that onResume and onDestroyView can stop the
	 * animation and dismiss it.
	 */
	@SuppressLint("NewApi")
	PopupWindow showGoldAnimation(View view, final boolean done) {
    	goldView = new GoldDropView(context);
    	
    	View contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.view_drop_gold_animation, null);
		LinearLayout container = (LinearLayout) contentView.findViewById(R.id.container);
		container.addView(goldView);
		
		((Activity) context).getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		
		goldView.setGoldCount(16);
		goldView.setLayerType(View.LAYER_TYPE_NONE, null);
		
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.half_color));
		// With a background drawable set, the outside-touch and focusable flags let a tap outside
		// the popup or the back key dismiss it.
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		View cancelButton = contentView.findViewById(R.id.btn_ikow);
		cancelButton.setOnClickListener(new GoldCloseListener(this, container));
		View confirmButton = contentView.findViewById(R.id.positiveButton);
		confirmButton.setOnClickListener(new GoldConfirmListener(this, container));
		
		return popupWindow;
    }

	/**
	 * Finds the title, header and footer views, sizes the pager, wires the click and scroll
	 * listeners and creates callbackHandler. rootView, headerView and footerView must already be
	 * inflated, which is why onCreateView calls this after inflating them.
	 */
	@SuppressLint("HandlerLeak")
	private void initViews() {
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) footerView.findViewById(R.id.noGoods);
		
		leftReturnButton = (RelativeLayout) rootView.findViewById(R.id.left_return_btn);
		titleView = (TextView) rootView.findViewById(R.id.the_title);
		titleNameView = (TextView) rootView.findViewById(R.id.title_name);
		// Hides the back button and the plain title, so only the named title shows.
		leftReturnButton.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		titleNameView.setVisibility(View.VISIBLE);
		titleNameView.setText(getResources().getString(R.string.home_panicbuying_text));

		viewPager = (ViewPager) headerView.findViewById(R.id.viewpager_imag);
		indicatorGroup = (ViewGroup) headerView.findViewById(R.id.viewGroup_imag);
		playIntroText = (TextView) headerView.findViewById(R.id.play_introduction);
		fiveYuanText = (TextView) headerView.findViewById(R.id.five_yuan);
		tenYuanText = (TextView) headerView.findViewById(R.id.ten_yuan);
		announcementText = (TextView) headerView.findViewById(R.id.latest_announcement);
		sunText = (TextView) headerView.findViewById(R.id.the_sun);
		headlinesView = (AutoTextView) headerView.findViewById(R.id.the_headlines);
		
		ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
		// The pager is two fifths as tall as the screen is wide: a 1080 px wide screen gives a 432
		// px tall pager. screenWidth must be measured before this runs.
		layoutParams.height = screenWidth * 2 / 5;
		viewPager.setLayoutParams(layoutParams);

		noDataLayout = (RelativeLayout) rootView.findViewById(R.id.no_data);
		refreshView = (NewPullToRefreshView) rootView.findViewById(R.id.list_PullToRefreshView);
		goodsList = (ListView) rootView.findViewById(R.id.goods_list);

		playIntroText.setOnClickListener(this);
		fiveYuanText.setOnClickListener(this);
		tenYuanText.setOnClickListener(this);
		announcementText.setOnClickListener(this);
		sunText.setOnClickListener(this);
		
		// Header and footer go onto the ListView here, before any goods adapter exists, because on
		// older platform versions they must be added before setAdapter.
		goodsList.addHeaderView(headerView);
		goodsList.addFooterView(footerView);
		goodsList.setOnScrollListener(new GoodsScrollListener(this));
		
		callbackHandler = new ListCallbackHandler(this);
	}

	/**
	 * Hands url to the application's shared image loader with its default display options.
	 * scaleType is passed on to the ImageLoadListener that the loader calls.
	 */
	private void loadImage(String url, ImageView imageView, ImageView.ScaleType scaleType) {
		MyApplication.getInstance().imageLoader.displayImage(url, imageView, MyApplication.getInstance().displayOptions, new ImageLoadListener(this, scaleType));
	}

	/**
	 * Starts the ad request through LoadThread, which hands it to the UI thread, and a separate
	 * thread running AutoSlideRunnable. Each onCreateView call starts both again.
	 */
	private synchronized void startLoadingTasks() {
        new LoadThread(this).start();
         
        new Thread(new AutoSlideRunnable(this)).start(); 
	}
	
	/**
	 * Keeps index in the arguments bundle under "index", where the framework can restore it when
	 * it re-creates the fragment.
	 */
	public static PanicBuyingFragment newInstance(int index) {  
		PanicBuyingFragment fragment = new PanicBuyingFragment();
	    Bundle b = new Bundle();
	    b.putInt("index", index);
	    fragment.setArguments(b);
	    return fragment;
	}
	
    /**
     * Keeps currentPage and the dot images in step with whichever page becomes selected, by a
     * swipe or by setCurrentItem.
     */
    final class PageChangeListener implements ViewPager.OnPageChangeListener {
    	int scrollState;
    	
		@Override
		public void onPageSelected(int position) {
            // The selected dot is checked and every other dot is set to normal. For example, with
            // 3 dots and position 2, dots 0 and 1 become normal and dot 2 is checked.
            currentPage.getAndSet(position);
            for(int i = 0; i < dots.length; i++){
                dots[position].setBackgroundResource(R.drawable.ad_radio_checked);
                if(position != i){
                    dots[i].setBackgroundResource(R.drawable.ad_radio_normal2);
                }
            }
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if(position == dots.length-1 && position != 0){

			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;
		}
		
    }
    
    /**
     * Built as a field, so it is created in the constructor and bound to the constructing thread's
     * looper. Each message's what value is the page that SlideHandler shows.
     */
    @SuppressLint("HandlerLeak")
    final Handler slideHandler = new SlideHandler(this);
    
    // Waits before the next slide, then moves to the next ad page, wrapping around
    final void advanceAdIndex() {
    	// Two seconds pass between slides. An interrupt only cuts the wait short, and the index
    	// still advances.
    	try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
    	
    	currentPage.incrementAndGet();
    	// With 4 dots, index 3 goes to 4, which is above 3, so subtracting 4 brings it back to 0.
    	if(currentPage.get() > dots.length - 1) {
    		currentPage.getAndAdd(-dots.length);
    	}
    }
    
    /**
     * Rebuilds the pager pages from adList. Each ad gets one ImageView, which loads its "picture"
     * with centre-crop or falls back to the pb_imag background. A null or empty adList gives a
     * single placeholder page. The new pagerAdapter must then be set on viewPager by the caller,
     * as AdLoadCallback does.
     */
    final void buildPageViews() {
    	if(pageViews != null) {
    		pageViews = null;
    	}
    	
    	pageViews = new ArrayList<View>();
    	if(adList == null || adList.size() == 0) {
    		ImageView imageView = new ImageView(context);
    		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    		imageView.setBackgroundResource(R.drawable.pb_imag);
    		pageViews.add(imageView);
    	} else {
	    	for(int i = 0; i < adList.size(); i++) {
	    		ImageView imageView = new ImageView(context);
	    		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    		if(adList.get(i).get("picture") != null && !adList.get(i).get("picture").equals("")) {
	    			loadImage(adList.get(i).get("picture"), imageView, ImageView.ScaleType.CENTER_CROP);
	    		} else {
	    			imageView.setBackgroundResource(R.drawable.pb_imag);
	    		}
	    		pageViews.add(imageView);
	    	}
    	}
    	pagerAdapter = new ImagePagerAdapter(pageViews);
    }
    
    /**
     * Replaces any earlier dots with one 10 by 10 px dot per page, each with 5 px side margins,
     * checking the first and leaving the rest normal. It reads pageViews, so buildPageViews must
     * run first.
     */
    final void buildIndicators() {
    	if(indicatorGroup != null) {
    		indicatorGroup.removeAllViews();
    	}
    	
    	if(dots != null) {
    		dots = null;
    	}
    	
		dots = new ImageView[pageViews.size()];
		for(int i = 0; i < pageViews.size(); i++){
			dot = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(10, 10));
			params.setMargins(5, 0, 5, 0);
			dot.setLayoutParams(params);
			dots[i] = dot;
			if(i ==0){
				dots[i].setBackgroundResource(R.drawable.ad_radio_checked);
			}else{
				dots[i].setBackgroundResource(R.drawable.ad_radio_normal2);
			}
			indicatorGroup.addView(dots[i]);
		}
    }
	
    /**
     * Serves a fixed list of page views. Each page view is also its own key object, so
     * isViewFromObject compares identities.
     */
    final class ImagePagerAdapter extends PagerAdapter{
    	private List<View> pages = null;
		public ImagePagerAdapter(List<View> pages){
			this.pages = pages;
		}
		
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position), 0);
			// Each time a page is added, it gets a fresh click listener bound to its index, which
			// doubles as its index in adList.
			pages.get(position).setOnClickListener(new AdClickListener(this, position));
			return pages.get(position);
		}
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * If a gold popup was shown, its animation is stopped and the popup dismissed before the
	 * fragment's views go away.
	 */
	@Override
	public void onDestroyView() {
		if (goldView != null && popupWindow != null) {
			goldView.stopAnimation();
			popupWindow.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Sets the starting state: no load under way, the first load pending, an empty url, page 0, no
	 * ads or items yet, and a blue highlight span.
	 */
	public PanicBuyingFragment() {
		super();
	
		refreshing = false;
    	firstLoad = true;
		highlightSpan = new ForegroundColorSpan(Color.BLUE);
    	paused = false;
    	items = null;
    	adList = null;
    	url = "";
        pageViews = null;
        currentPage = new AtomicInteger(0);
        adLoaded = false;
    }	

	/**
	 * Clears the cached goods and the adapter so the list starts empty, measures the screen width
	 * that initViews needs for the pager height, and inflates the root, header and footer layouts.
	 * It then wires them up, starts the ad and slide work, and hooks up the pull refresh.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		UserSession.goodsCache = null;
    	adapter = null;
		// The default display's width in pixels. context must already have been set by onAttach
		// for this cast to work.
		screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		rootView = inflater.inflate(R.layout.home_panicbuying_lay, null);
		headerView = inflater.inflate(R.layout.panicbuy_headlan_lay, null);
		footerView = inflater.inflate(R.layout.loading_lay, null);
		initViews();
		startLoadingTasks();
		
		refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
		
		return rootView;
	}

	/**
	 * Each shortcut plays a click animation at 0.95 scale and then opens its screen. The two price
	 * shortcuts open the same activity with type "5" or "10". Clicks from any other view are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
	
		switch (v.getId()) {
		case R.id.the_sun:
			com.mx.talbetia.lord.ui.view.ImageLoader.playClickAnimation(sunText, 0.95f);
			intent = new Intent(context, TheSunActivity.class);
			startActivity(intent);
			break;
		case R.id.play_introduction:
			com.mx.talbetia.lord.ui.view.ImageLoader.playClickAnimation(playIntroText, 0.95f);
			// Until the ADURL answer supplies a url, this button shows the decoration_upgrade
			// toast instead of opening a page.
			if(url != null && !url.equals("")) {
				String title = getResources().getString(R.string.play_introduction);
				String webViewUrl = url;
				Intent it = new Intent();
				it.setClass(context, HtmlGraphicDetailsActivity.class);
				it.putExtra("title", title);
				it.putExtra("strUrl", webViewUrl);
				startActivity(it);
			} else {
				Toast.makeText(context, getResources().getString(R.string.decoration_upgrade), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.five_yuan:
			com.mx.talbetia.lord.ui.view.ImageLoader.playClickAnimation(fiveYuanText, 0.95f);
			intent = new Intent(context, PanicBuyingActivity2.class);
			intent.putExtra("type", "5");
			startActivity(intent);
			break;
		case R.id.ten_yuan:
			com.mx.talbetia.lord.ui.view.ImageLoader.playClickAnimation(tenYuanText, 0.95f);
			intent = new Intent(context, PanicBuyingActivity2.class);
			intent.putExtra("type", "10");
			startActivity(intent);
			break;
		case R.id.latest_announcement:
			com.mx.talbetia.lord.ui.view.ImageLoader.playClickAnimation(announcementText, 0.95f);
			intent = new Intent(context, IRecordsAnnouncedListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the activity as context. onCreateView and every request depend on this having run
	 * first.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		context = getActivity();
	}

	/**
	 * On every resume, resets the list state, reloads the first goods page and the headlines, and
	 * dismisses any gold popup left open.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		noGoodsText.setVisibility(View.GONE);

		refreshing = false;
     	firstLoad = true;
    	UserSession.goodsCache = null;
    	adapter = null;
		
    	loadOneList("", AppConfig.mid, "", getResources().getString(R.string.please_later), (ViewGroup) rootView, false);
    	loadTopNewList(false);
    	
		if (goldView != null && popupWindow != null) {
			goldView.stopAnimation();
			popupWindow.dismiss();
		}
    	
		// On the first resume while goto_indiana is absent or false, the code only sets it to true
		// and asks for no hint. From then on, each resume by a user with a non-empty token sends a
		// HINT request.
		if (PreferenceHelper.getInstance().getPreferences().getBoolean("goto_indiana", false)) {
			PreferenceHelper.getInstance().getEditor().putBoolean("goto_indiana", true).commit();
			if(UserSession.userInfo != null && UserSession.userInfo.get("token") != null && UserSession.userInfo.get("token").length() != 0) {
				loadHint(rootView);
			}
		} else {
			PreferenceHelper.getInstance().getEditor().putBoolean("goto_indiana", true).commit();
		}
	}

	/**
	 * Sends ONELIST with the first argument as "bid", mid, the third argument as "action" and
	 * status "1". The first page is loaded with an empty bid and action and more false. A next
	 * page is loaded with the last cached bid, action "1" and more true. api_name and rootView go
	 * to OneListTask.
	 */
	public void loadOneList(String action, String mid, String start, String api_name, ViewGroup rootView, boolean more) {
	    HashMap<String, Object> params = new HashMap<String,Object>();  
	    params.put("bid",action);  
	    params.put("mid",mid);
		params.put("action", start);
		params.put("status", "1");
		HashMap<String, Object> resMap = new HashMap<String,Object>();  
		resMap.put("request","ONELIST");
		resMap.put("param",params);
		String resultString = RequestEncoder.encode(resMap);
		Log.i("resultString","ONELIST == " + resMap);
        OneListTask asyncTask = new OneListTask(api_name, context, rootView, resultString, more, ApiConfig.apiUrl);
	    asyncTask.execute(new OneListCallback(this, asyncTask, start));
	}
	
	/**
	 * Sends TOPNEW for AppConfig.mid. isRefresh only reaches TopNewCallback: it is true from a
	 * pull refresh and false from onResume.
	 */
	public void loadTopNewList(boolean isRefresh) {
	    HashMap<String, Object> params = new HashMap<String,Object>();  
	    params.put("mid",AppConfig.mid);
		HashMap<String, Object> resMap = new HashMap<String,Object>();  
		resMap.put("request","TOPNEW");
		resMap.put("param",params);
		String resultString = RequestEncoder.encode(resMap);
        TopNewTask asyncTask = new TopNewTask("", context, null, resultString);
	    asyncTask.execute(new TopNewCallback(this, asyncTask, isRefresh));
	}
	
	/**
	 * Sends ADURL for AppConfig.mid. AdLoadCallback stores the url and ads it returns and rebuilds
	 * the pager.
	 */
	public void loadAdUrl(boolean isRefresh) {
	    HashMap<String, Object> params = new HashMap<String,Object>();  
	    params.put("mid",AppConfig.mid);
		HashMap<String, Object> resMap = new HashMap<String,Object>();  
		resMap.put("request","ADURL");
		resMap.put("param",params);
		String resultString = RequestEncoder.encode(resMap);
        AdUrlTask asyncTask = new AdUrlTask("", context, null, resultString);
	    asyncTask.execute(new AdLoadCallback(this, asyncTask));
	}
	
	/**
	 * Reads the token from UserSession.userInfo with no null check, so callers must confirm a
	 * login first, as onResume() does.
	 */
	public void loadHint(View rootView) {
	    HashMap<String, Object> params = new HashMap<String,Object>();  
	    params.put("mid",AppConfig.mid);
	    params.put("token",UserSession.userInfo.get("token"));
		HashMap<String, Object> resMap = new HashMap<String,Object>();  
		resMap.put("request","HINT");
		resMap.put("param",params);
		String resultString = RequestEncoder.encode(resMap);
        // PayTask carries the HINT request. HintCallback receives rootView as the anchor for the
        // gold popup.
        PayTask asyncTask = new PayTask("", context, null, resultString, ApiConfig.apiUrl);
        asyncTask.execute(new HintCallback(this, asyncTask, rootView));
	}

	/** An ad page's tap opens the ad's page. */
	final class AdClickListener implements View.OnClickListener {
		private final int position;

		AdClickListener(ImagePagerAdapter imagePagerAdapter, int i) {
			position = i;
		}

		@Override
		public void onClick(View v) {
			// The placeholder page has position 0 while adList may be null or empty, so the bounds
			// check makes a tap on it do nothing.
			if (adList != null && position < adList.size() && adList.get(position).get("url") != null
					&& !adList.get(position).get("url").equals("")) {
				Intent intent = new Intent(context, HtmlGraphicDetailsActivity.class);
				intent.putExtra("title", adList.get(position).get("title"));
				intent.putExtra("strUrl", adList.get(position).get("url"));
				startActivity(intent);
			}
		}
	}

	/** Loads the next page when the list comes to rest at its end. */
	final class GoodsScrollListener implements android.widget.AbsListView.OnScrollListener {
		GoodsScrollListener(PanicBuyingFragment panicbuyingfragment) {
		}

		@Override
		public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
			// Only fires when the list comes to rest on its last row, which is the footer. It also
			// needs no load under way, the first page handled, the no-more-goods text hidden and a
			// non-empty goods cache.
			if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
					&& !refreshing && !firstLoad && noGoodsText.getVisibility() != View.VISIBLE
					&& UserSession.goodsCache != null && UserSession.goodsCache.size() != 0) {
				// refreshing is set before the request, so later idle events cannot start a second
				// load. The request carries the last cached item's "bid".
				refreshing = true;
				loadingLayout.setVisibility(View.VISIBLE);
				loadOneList(UserSession.goodsCache.get(UserSession.goodsCache.size() - 1).get("bid").toString(), AppConfig.mid,
						"1", getResources().getString(R.string.please_later), (ViewGroup) rootView, true);
			}
		}

		@Override
		public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	/** Pulling down reloads the first page and the headlines. */
	final class HeaderRefreshListener implements NewPullToRefreshView.HeaderRefreshListener {
		HeaderRefreshListener(PanicBuyingFragment panicbuyingfragment) {
		}

		@Override
		public void onHeaderRefresh(NewPullToRefreshView view) {
			// The same reset that onResume does, except that the headline request is flagged as a
			// refresh.
			refreshing = true;
			firstLoad = true;
			noGoodsText.setVisibility(View.GONE);
			UserSession.goodsCache = null;
			adapter = null;
			loadOneList("", AppConfig.mid, "", getResources().getString(R.string.please_later), (ViewGroup) rootView, false);
			loadTopNewList(true);
		}
	}

	/** Shows the gold popup when the HINT answer has gold for the user. */
	final class HintCallback implements callback.TaskCallback {
		private final PayTask task;
		private final View parent;

		HintCallback(PanicBuyingFragment panicbuyingfragment, PayTask payTask, View view) {
			task = payTask;
			parent = view;
		}

		@Override
		public void onSuccess() {
			// Any other status, or a failure, shows nothing.
			if (task.statusCode == 1000) {
				showGoldAnimation(parent, false);
			}
		}

		@Override
		public void onFailure() {
		}
	}
}
