/*
 * Runs the shop's main screen: a five-page ViewPager with a row of five text tabs, a pull-down ad
 * "door", a gold-drop popup and a set of startup server requests. onCreate clears cached session
 * lists, may log in with saved credentials, then builds the door, registers the message receiver,
 * finds the tabs and pager, and fills the pager, in that order, because initPager uses the pager
 * that initTabs looks up. A tab click only changes the pager page;
 * PageChangeListener.onPageSelected then repaints the tabs through highlightTab. Every request
 * builds a {"request", "param"} map, encodes it with RequestEncoder and runs a task with a
 * callback object. The static resumed flag is true between onResume and onPause.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import api.ApiConfig;
import config.AppConfig;
import app.PhoneInfo;
import session.UserSession;
import com.mx.talbetia.lord.common.util.EncryptUtil;
import com.mx.talbetia.lord.common.util.ImageLoaderUtil;
import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.talbetia.lord.common.util.RequestEncoder;
import com.mx.talbetia.lord.ui.view.PullDoorView;
import com.mx.talbetia.sdk.jpush.JPushUtils;
import com.mx.store45142.R;
import data.DataMap;
import pay.PayTask;
import task.LocationTask;
import task.LoginTask;
import task.LogoTask;
import task.MallServiceTask;
import task.WxInfoTask;
import widget.GoldDropView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class HomeShopActivity extends FragmentActivity implements View.OnClickListener,
		MallHomeFragment.TabSwitchListener, ShoppingCartFragment.CartActionListener {

	/**
	 * Created anew on each showGoldDropPopup call; onPause stops its animation only when both it
	 * and popupWindow exist.
	 */
	GoldDropView goldView;
	private MallHomeFragment homeFragment;
	private CategoryFragment categoryFragment;
	private ShoppingCartFragment cartFragment;
	MyCenterFragment myCenterFragment;
	private PanicBuyingFragment middleFragment;

	private ViewPager pager;
	private TextView homeTab;
	private TextView categoryTab;
	private TextView middleTab;
	private TextView cartTab;
	private TextView myCenterTab;

	private List<Fragment> fragments;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; onKeyDown compares
	 * new presses against it.
	 */
	private long lastBackPressTime;

	PullDoorView pullDoorView;

	private TextView hintView;
	private TextView hintButton;
	int lastTouchX;
	int lastTouchY;

	/**
	 * Static, so it is shared by every instance: set true in onResume and false in onPause.
	 */
	public static boolean resumed = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so exactly one registration lives per
	 * activity instance.
	 */
	private MessageReceiver messageReceiver;
	/**
	 * Broadcast action that MessageReceiver reacts to; extraMessage and extraExtras name the
	 * intent extras it reads.
	 */
	public static final String messageReceivedAction = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String extraTitle = "title";
	public static final String extraMessage = "message";
	public static final String extraExtras = "extras";
	PopupWindow popupWindow;
	public DataMap<String, String> stringMap = null;
	/**
	 * Holds the "from" intent extra: "welcome" lets initPullDoor show a cached ad, and "home"
	 * allows the saved-credential login in onCreate.
	 */
	private String fromSource = "";

	/**
	 * Inflates the gold-drop layout and adds a new GoldDropView set to 16 golds into its
	 * container. It turns the window background black and shows a full-screen popup with a
	 * half_color background, centered on parent. The popup is focusable and closes on outside
	 * touches. Both buttons get listeners that receive the container. The popup is kept in
	 * popupWindow so that onPause can dismiss it.
	 */
	@SuppressLint("NewApi")
	PopupWindow showGoldDropPopup(View parent, boolean gotoShareApp) {
		goldView = new GoldDropView(this);
		LayoutInflater layoutInflater = getLayoutInflater();
		View goldAnimationView = layoutInflater.inflate(R.layout.view_drop_gold_animation, null);
		// 找到LinearLayout，添加view或者图片
		LinearLayout lay = (LinearLayout) goldAnimationView.findViewById(R.id.container);
		lay.addView(goldView);
		// 改变window颜色，黑色
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		goldView.setGoldCount(16);
		goldView.setLayerType(View.LAYER_TYPE_NONE, null);
		popupWindow = new PopupWindow(goldAnimationView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		ColorDrawable drawable = new ColorDrawable(this.getResources().getColor(R.color.half_color));
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		goldAnimationView.findViewById(R.id.btn_ikow).setOnClickListener(new GoldConfirmClickListener(this, lay));
		goldAnimationView.findViewById(R.id.positiveButton).setOnClickListener(new GoldPositiveClickListener(this, lay));
		return popupWindow;
	}

	/**
	 * Callback from MallHomeFragment. Case 0 moves to the category page (index 1) and repaints the
	 * tabs. Case 1 opens BrandStreetActivity. Case 2 replaces this screen with HomeActivity. Any
	 * other value is ignored.
	 */
	@Override
	public void onTabSelected(int position) {
		switch (position) {
		case 0:
			pager.setCurrentItem(1);
			highlightTab(1);
			break;
		case 1:
			Intent intent = new Intent();
			intent.setClass(HomeShopActivity.this, BrandStreetActivity.class);
			startActivity(intent);
			break;
		case 2:
			gotoHomeActivity();
			break;
		}
	}

	/**
	 * setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are first
	 * set to the drawable's minimum size; the icon goes above the text.
	 */
	private void setTabIcon(TextView view, int id, int color) {
		Drawable draw = getResources().getDrawable(id);
		draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
		view.setCompoundDrawables(null, draw, null, null);
		view.setTextColor(color);
	}

	/**
	 * Paints all five tabs in their plain white form, then gives the tab at position its "2" icon
	 * and the 0xff66D5DE text color. A position outside 0–4 leaves every tab plain.
	 */
	private void highlightTab(int position) {
		homeTab.setBackgroundDrawable(null);
		categoryTab.setBackgroundDrawable(null);
		middleTab.setBackgroundDrawable(null);
		cartTab.setBackgroundDrawable(null);
		myCenterTab.setBackgroundDrawable(null);
		setTabIcon(homeTab, R.drawable.home_page_log, Color.WHITE);
		setTabIcon(categoryTab, R.drawable.category_log, Color.WHITE);
		setTabIcon(middleTab, R.drawable.home_middle_column_log, Color.WHITE);
		String account = PreferenceHelper.getInstance().getPreferences().getString("phone_account", "");
		// The cart shows its "log3" icon only when the int saved under the stored phone account's
		// own key is nonzero and the session has a non-empty token; otherwise it shows the plain
		// icon. onStart applies the same rule.
		if (PreferenceHelper.getInstance().getPreferences().getInt(account, 0) != 0 && UserSession.userInfo != null
				&& UserSession.userInfo.get("token") != null
				&& UserSession.userInfo.get("token").length() != 0) {
			setTabIcon(cartTab, R.drawable.shopping_cart_log3, Color.WHITE);
		} else {
			setTabIcon(cartTab, R.drawable.shopping_cart_log, Color.WHITE);
		}
		setTabIcon(myCenterTab, R.drawable.mycenter_log, Color.WHITE);
		switch (position) {
		case 0:
			setTabIcon(homeTab, R.drawable.home_page_log2, 0xff66D5DE);
			break;
		case 1:
			setTabIcon(categoryTab, R.drawable.category_log2, 0xff66D5DE);
			break;
		case 2:
			setTabIcon(middleTab, R.drawable.home_middle_column_log2, 0xff66D5DE);
			break;
		case 3:
			setTabIcon(cartTab, R.drawable.shopping_cart_log2, 0xff66D5DE);
			break;
		case 4:
			setTabIcon(myCenterTab, R.drawable.mycenter_log2, 0xff66D5DE);
			break;
		}
	}

	/**
	 * screenHeight is filled by initPullDoor from the display metrics.
	 */
	int doorOffset = 0;
	int screenHeight = 0;

	/**
	 * Sets up the ad door and its hint. An ad is shown only when the screen was opened from
	 * "welcome" and a "guang_gao" list is cached. Otherwise the door and button are hidden and, if
	 * a token exists, requestHint asks the server for one.
	 */
	private void initPullDoor() {
		pullDoorView = (PullDoorView) findViewById(R.id.myImage);
		hintView = (TextView) findViewById(R.id.tv_hint);
		hintButton = (TextView) findViewById(R.id.btn_hint);
		// The hint text fades between 20% and full opacity over 1500 ms, reversing forever.
		AlphaAnimation hintAnimation = new AlphaAnimation(0.2f, 1.0f);
		hintAnimation.setDuration(1500);
		hintAnimation.setRepeatMode(AlphaAnimation.REVERSE);
		hintAnimation.setRepeatCount(Animation.INFINITE);
		hintView.startAnimation(hintAnimation);
		String text = PreferenceHelper.getInstance().getPreferences().getString("guang_gao", "");
		if (fromSource.equals("welcome")) {
			if (text != null && !text.equals("") && text.length() != 0) {
				ArrayList<DataMap<String, String>> adList = RequestEncoder.decode(text, new AdListTypeToken(this)).get("result");
				// Picks a 1-based random index: with 3 ads and Math.random() = 0.5, 0.5*3+1 = 2.5
				// truncates to 2, so element 1 is used. The isEmpty checks below keep an empty
				// list from being indexed.
				int n = (int) (Math.random() * adList.size() + 1);
				Bitmap imageBitmap = adList.isEmpty() ? null : ImageLoaderUtil.getLocalBitmap(adList.get(n - 1).get("picture"), this);
				// The door is visible only if the chosen ad's picture is found as a local bitmap.
				if (imageBitmap != null) {
					pullDoorView.setBackground(new BitmapDrawable(getResources(), imageBitmap));
					pullDoorView.setVisibility(View.VISIBLE);
				} else {
					pullDoorView.setVisibility(View.GONE);
				}
				final String linkUrl = adList.isEmpty() ? null : adList.get(n - 1).get("link");
				// The hint button appears only when the same ad has a non-empty link, which its
				// click listener receives.
				if (linkUrl != null && !linkUrl.equals("") && linkUrl.length() != 0) {
					hintButton.setVisibility(View.VISIBLE);
					hintButton.setOnClickListener(new AdLinkClickListener(this, linkUrl));
				} else {
					hintButton.setVisibility(View.GONE);
				}
			} else {
				pullDoorView.setVisibility(View.GONE);
				hintButton.setVisibility(View.GONE);
				if (UserSession.userInfo != null && UserSession.userInfo.get("token") != null
						&& UserSession.userInfo.get("token").length() != 0) {
					requestHint(pullDoorView);
				}
			}
		} else {
			pullDoorView.setVisibility(View.GONE);
			hintButton.setVisibility(View.GONE);
			if (UserSession.userInfo != null && UserSession.userInfo.get("token") != null
					&& UserSession.userInfo.get("token").length() != 0) {
				requestHint(pullDoorView);
			}
		}
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		final BounceInterpolator bounceInterpolator = new BounceInterpolator();
		
		// The bounce interpolator makes the Scroller overshoot and settle when the touch listener
		// animates the door after release.
		final Scroller scroller = new Scroller(this, bounceInterpolator);
		pullDoorView.setOnTouchListener(new PullDoorTouchListener(this, scroller));
	}

	/**
	 * Must run before initPager and before any highlightTab call, since it looks up the pager and
	 * tab views. The home tab starts highlighted to match initial page 0. Each TabClickListener
	 * carries its page index.
	 */
	private void initTabs() {
		pager = (ViewPager) findViewById(R.id.pager);
		homeTab = (TextView) findViewById(R.id.home_page_title);
		categoryTab = (TextView) findViewById(R.id.category_title);
		middleTab = (TextView) findViewById(R.id.home_middle_column);
		cartTab = (TextView) findViewById(R.id.shopping_cart_title);
		myCenterTab = (TextView) findViewById(R.id.myCenter_title);
		setTabIcon(homeTab, R.drawable.home_page_log2, 0xff66D5DE);
		homeTab.setFocusable(true);
		homeTab.setOnClickListener(new TabClickListener(0));
		categoryTab.setOnClickListener(new TabClickListener(1));
		middleTab.setOnClickListener(new TabClickListener(2));
		cartTab.setOnClickListener(new TabClickListener(3));
		myCenterTab.setOnClickListener(new TabClickListener(4));
	}

	/**
	 * List order fixes the page indexes, which match the tab indexes and the highlightTab cases: 0
	 * home, 1 category, 2 panic buying, 3 cart, 4 my center.
	 */
	private void initPager() {
		homeFragment = new MallHomeFragment();
		categoryFragment = new CategoryFragment();
		cartFragment = new ShoppingCartFragment();
		myCenterFragment = new MyCenterFragment();
		middleFragment = new PanicBuyingFragment();
		homeFragment.setTabListener(this);
		cartFragment.setCartActionListener(this);
		fragments = new ArrayList<Fragment>();
		fragments.add(homeFragment);
		fragments.add(categoryFragment);
		fragments.add(middleFragment);
		fragments.add(cartFragment);
		fragments.add(myCenterFragment);
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
		// A limit of 4 keeps the current page plus four neighbours, so all five fragments stay
		// alive.
		pager.setOffscreenPageLimit(4);
		pager.setCurrentItem(0, true);
		pager.setOnPageChangeListener(new PageChangeListener());
	}

	private class TabClickListener implements android.view.View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int index) {
			tabIndex = index;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(tabIndex);
		}
	}

	/**
	 * Serves pages straight from the given list; only the two-argument constructor sets the list
	 * that getItem and getCount read. Pages have no titles.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Repaints the tabs for every page change and reloads the cart each time page 3 is
		 * selected.
		 */
		@Override
		public void onPageSelected(int position) {
			highlightTab(position);
			if (position == 3) {
				cartFragment.loadCart();
			}
		}
	}

	/**
	 * Sends request "WX" with the app mid; the task gets check_order_lay as its parent view, and
	 * the callback gets the task itself.
	 */
	private void requestWxData() {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mid", AppConfig.mid);
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("request", "WX");
		p.put("param", param);
		String mParam = RequestEncoder.encode(p);
		WxInfoTask task = new WxInfoTask("", this, (ViewGroup) findViewById(R.id.check_order_lay), mParam);
		task.execute(new WxInfoCallback(this, task));
	}

	/**
	 * Same pattern as requestWxData, with request "LOGO".
	 */
	private void requestLogoData() {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mid", AppConfig.mid);
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("request", "LOGO");
		p.put("param", param);
		String mParam = RequestEncoder.encode(p);
		LogoTask task = new LogoTask("", this, (ViewGroup) findViewById(R.id.check_order_lay), mParam);
		task.execute(new LogoCallback(this, task));
	}

	/**
	 * Finishes after starting HomeActivity, so this screen leaves the back stack.
	 */
	private void gotoHomeActivity() {

		Intent startIntent = new Intent();
		startIntent.setClass(HomeShopActivity.this, HomeActivity.class);
		startActivity(startIntent);
		finish();
	}

	/**
	 * Adds the session token only when it is non-empty, so logged-out users still get the mall
	 * service data; layout and layParent go straight to the task.
	 */
	public void requestMallService(String layout, ViewGroup layParent) {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mid", AppConfig.mid);
		if (UserSession.userInfo != null && UserSession.userInfo.get("token") != null
				&& UserSession.userInfo.get("token").length() != 0) {
			param.put("token", UserSession.userInfo.get("token"));
		}
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("request", "MALLSERVICE");
		p.put("param", param);
		String mParam = RequestEncoder.encode(p);
		MallServiceTask task = new MallServiceTask(layout, this, layParent, mParam);
		task.execute(new MallServiceCallback(this));
	}

	/**
	 * Does nothing unless isCheckLogin is true and both strings are non-empty; the strings must be
	 * non-null. The password is sent through EncryptUtil.encryptPassword, and the request name is
	 * QMSGLOGIN when mid equals qmsgMid, otherwise ULOGIN.
	 */
	public void loginAccount(boolean isCheckLogin, String loginName, String passWord) {

		if (isCheckLogin == true && passWord.length() != 0 && loginName.length() != 0) {

			HashMap<String, String> param = new HashMap<String, String>();
			param.put("phone", loginName);
			param.put("pwd", EncryptUtil.encryptPassword(passWord));
			param.put("mid", AppConfig.mid);
			param.put("phoneInfo", PhoneInfo.get(this).toString());
			HashMap<String, Object> p = new HashMap<String, Object>();
			if (AppConfig.mid.equals(AppConfig.qmsgMid)) {
				p.put("request", "QMSGLOGIN");
			} else {
				p.put("request", "ULOGIN");
			}
			p.put("param", param);

			String mParam = RequestEncoder.encode(p);
			LoginTask task = new LoginTask("", this, null, mParam);
			task.execute(new LoginCallback(this));
		}
	}

	/**
	 * Callback from ShoppingCartFragment: value 0 returns to the home page; other values are
	 * ignored.
	 */
	@Override
	public void onCartAction(int value) {
		switch (value) {
		case 0:
			pager.setCurrentItem(0);
			highlightTab(0);
			break;
		}
	}

	/**
	 * Sends the given string as the "string" parameter of a "LOCATION" request and logs the
	 * request map.
	 */
	public void requestLocation(String string) {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("string", string);
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("request", "LOCATION");
		p.put("param", param);
		String mParam = RequestEncoder.encode(p);
		Log.i("resultString", "mid == " + p);
		LocationTask task = new LocationTask("", this, mParam);
		task.execute(new LocationCallback(this, task));
	}

	/**
	 * Reads the token straight from UserSession.userInfo, so userInfo must be non-null; the
	 * initPullDoor callers check the token first. It runs through PayTask against
	 * ApiConfig.hintUrl, and parent is handed to HintCallback.
	 */
	public void requestHint(View parent) {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mid", AppConfig.mid);
		param.put("token", UserSession.userInfo.get("token"));
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("request", "HINT");
		p.put("param", param);
		String mParam = RequestEncoder.encode(p);
		PayTask task = new PayTask("", this, null, mParam, ApiConfig.hintUrl);
		task.execute(new HintCallback(this, task, parent));
	}

	public void registerMessageReceiver() {

		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The filter uses SYSTEM_HIGH_PRIORITY and accepts only messageReceivedAction.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(messageReceivedAction);
		registerReceiver(messageReceiver, filter);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_shop);
		fromSource = getIntent().getStringExtra("from");
		// These caches are cleared on every creation, so the later locationList check always finds
		// it null, and the location request runs whenever mid equals qmsgMid.
		UserSession.buyEarlyList = null;
		UserSession.shopCategoryCache = null;
		UserSession.goodsSortData = null;
		UserSession.locationList = null;
		// Automatic login runs only for the qmsg mid when opened from "home", using the saved
		// checkbox flag and credentials, whose defaults are empty strings.
		if (AppConfig.mid.equals(AppConfig.qmsgMid) && fromSource.equals("home")) {
			boolean checkAccount = PreferenceHelper.getInstance().getPreferences().getBoolean("check_box_login", false);
			String phone_account = PreferenceHelper.getInstance().getPreferences().getString("phone_account", "");
			String pwd_account = PreferenceHelper.getInstance().getPreferences().getString("pwd_account", "");
			loginAccount(checkAccount, phone_account, pwd_account);
		}
		initPullDoor();
		lastBackPressTime = 0;
		registerMessageReceiver();
		initTabs();
		initPager();
		// The mall service is fetched only when no copy is held in the session.
		if (UserSession.mallService == null) {
			requestMallService(null, null);
		}
		if (AppConfig.mid.equals(AppConfig.qmsgMid)
				&& (UserSession.locationList == null || UserSession.locationList.size() == 0)) {
			requestLocation("");
		}
		requestLogoData();
		requestWxData();
	}

	/**
	 * Acts only on messageReceivedAction, reading the message and extras strings; extras are
	 * appended only when JPushUtils.isEmpty says they are not empty.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (messageReceivedAction.equals(intent.getAction())) {

				String message = intent.getStringExtra(extraMessage);
				String extras = intent.getStringExtra(extraExtras);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + message + "\n");
				if (!JPushUtils.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {

		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	/**
	 * Back must be pressed twice within 2000 ms to exit. With lastBackPressTime at 0 the first
	 * press always shows the toast. Pressing at 10000 ms and again at 11500 ms gives a 1500 ms
	 * gap, so System.exit(0) runs; a second press at 13000 ms shows the toast again. Back presses
	 * are consumed, and other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.again_to_exit)
								+ "\u300a"
								+ getResources().getString(R.string.app_name)
								+ "\u300b", Toast.LENGTH_LONG).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				System.exit(0);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onPause() {

		resumed = false;
		// popupWindow is not cleared after dismissal, so every later pause calls dismiss on the
		// same popup again.
		if (goldView != null && popupWindow != null) {
			goldView.stopAnimation();
			popupWindow.dismiss();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		resumed = true;
		super.onResume();
	}

	/**
	 * Repaints only the cart icon, by the same login rule as highlightTab, then asks the adapter
	 * to refresh the pages.
	 */
	@Override
	protected void onStart() {

		super.onStart();
		String account = PreferenceHelper.getInstance().getPreferences().getString("phone_account", "");
		if (PreferenceHelper.getInstance().getPreferences().getInt(account, 0) != 0 && UserSession.userInfo != null
				&& UserSession.userInfo.get("token") != null
				&& UserSession.userInfo.get("token").length() != 0) {
			setTabIcon(cartTab, R.drawable.shopping_cart_log3, Color.WHITE);
		} else {
			setTabIcon(cartTab, R.drawable.shopping_cart_log, Color.WHITE);
		}
		pager.getAdapter().notifyDataSetChanged();
	}
}
