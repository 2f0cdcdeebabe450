/*
 * Builds a mall home screen: a goods list whose header holds a banner pager with dot indicators,
 * quick-entry buttons, a brand-street row, a buy-early block and five hot-market slots, with a
 * loading view as its footer. onCreateView first wires all views through initViews. It then starts
 * the banner load and four server requests (shop list, buy-early, mall types, goods-sort page 1);
 * each has a flag and runs only when its data is missing and no earlier request was started. Each
 * request wraps a "param" map under a "request" name, encodes it with RequestEncoder and runs a
 * task with a callback. The click listeners read bannerList, shopList, hotProductList and
 * UserSession when tapped to choose a target screen. goodsSortPage, goodsSortRequested and
 * refreshEnabled form the paging state that onCreateView, the scroll listener and the
 * pull-to-refresh listener share.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.RequestEncoder;
import com.mx.talbetia.lord.ui.view.ActivityNavigator;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;
import com.mx.store45142.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import api.BannerSource;
import config.AppConfig;
import session.UserSession;
import task.BuyEarlyTask;
import tasks.MallTypeTask;
import hometask.ShopListTask;
import data.DataMap;
import popup.AreaPopupWindow;
import request.RequestLoader;
import task.GoodsSortTask;

/**
 * Inner listener classes read these fields when a tap happens, not when the listener is built, so
 * they always see the latest loaded lists.
 */
public class MallHomeFragment extends Fragment {

	/**
	 * contentView is the root returned from onCreateView; headView becomes the goods list header
	 * and loadingView its footer.
	 */
	private View                 contentView, headView, loadingView;
	private RelativeLayout       homeVoiceSearch,brandStreetLogTitle2,brandStreetLogTitle3,hotMarketChild1Layout,hotMarketChild2Layout,hotMarketChild3Layout,hotMarketChild4Layout,
	                             hotMarketChild5Layout,areaSelectLayout;
	RelativeLayout               startEarlyLayout;
	private LinearLayout         viewPagerContainer;
	private List<View>           pageViews;
	private TextView             hotMarketTitle,brandStreetTitle2;
	TextView                     noGoodsText,brandStreetName2,brandStreetName3;
	TabSwitchListener            tabListener;
	private ImageView            pointView,recommendedGoodsImage;
	ImageView                    brandStreetLog1,brandStreetLog2,brandStreetLog3,brandStreetLog4,
	                             brandStreetLog5,brandStreetLog6,brandStreetLog7,startEarlyLog;
	private TextView             quickEvent,quickFood,quickMessage, quickQrcode, quickOrder, homeSearchEdit,
	                             quickBrand, quickCollection, quickKefu;
	TextView                     areaText,startEarlyDay,startEarlyHour,startEarlyMinute,
	                             startEarlySecond,startEarlyDescribe,startEarlyOriginalPrice,startEarlyDiscountPrice,hotMarketChildName1,hotMarketChildName2,
	                             hotMarketChildName3,hotMarketChildName4,hotMarketChildName5;
	/**
	 * One dot per banner page; its length doubles as the page count for advanceBannerIndex and
	 * onPageSelected.
	 */
	private ImageView            []pointViews;
	ViewPager                    viewPager;
	ListView                     goodsListView;
	LinearLayout                 loadingContainer;
	NewPullToRefreshView         pullToRefreshView;
	Handler                      refreshHandler;
	RequestLoader                loader;
	Context                      context;
	BannerPagerAdapter           pagerAdapter;
	
	TextView hotMarketChildDescribe1,hotMarketChildDescribe2, hotMarketChildDescribe3,hotMarketChildDescribe4,hotMarketChildDescribe5;
	ImageView hotMarketChildLog1,hotMarketChildLog2,hotMarketChildLog3,hotMarketChildLog4,hotMarketChildLog5;
	/**
	 * Atomic because both advanceBannerIndex, which sleeps between steps, and onPageSelected write
	 * the page index.
	 */
	AtomicInteger                currentIndex            = new AtomicInteger(0);
	/**
	 * onCreateView sets bannerLoading true and bannerState to 1 before starting the banner
	 * threads, and requestBanners puts them back to false and 0. While a load runs, a recreated
	 * view does not start a second one.
	 */
	private boolean              bannerLoading           = false;
	/**
	 * Each flag is set before its request is sent, so recreating the view does not send that
	 * request again.
	 */
	boolean                      shopListRequested       = false, buyEarlyRequested = false;
	AreaPopupWindow              areaPopup;
	ArrayList<DataMap<String, Object>>bannerList = null, 
	                             shopList = null,hotProductList=null;
	/**
	 * goodsSortRequested blocks the scroll listener from asking for another page while one is
	 * pending; refreshEnabled must also be true for paging, and pull-to-refresh sets it true
	 * again.
	 */
	boolean                      goodsSortRequested      = false, refreshEnabled = true, mallTypeRequested = false;
	boolean                      loaded                  = false, resumed = true;
	Thread bannerThread = null;
	private int bannerState = 0;
	/**
	 * Number of the last goods-sort page asked for. Starting at 0, the first request in
	 * onCreateView asks for page 1, each scroll to the end adds one, and pull-to-refresh resets it
	 * to 1.
	 */
	int goodsSortPage = 0;
	long lastRefreshTime = 0;


	/**
	 * One listener type serves the search bar and header entries. The action code picks the
	 * branch: 0 to 7 are the quick buttons, 8 the search box, 9 voice search, 10 the brand-street
	 * title, 11 the recommended image, 12 the area selector. The default 100 matches no case.
	 */
	class QuickEntryClickListener implements View.OnClickListener {
		final MallHomeFragment outer = MallHomeFragment.this;
		private int action = 100;
		
		
		/**
		 * 点击快捷入口处理函数
		 * 
		 * @param actionId
		 *            按钮序号
		 */
		public QuickEntryClickListener(int actionId) {
			action = actionId;
		}
		
		
		@Override
		public void onClick(View v) {
			// Each branch animates the field view tied to its code rather than the clicked view v,
			// then opens the target.
			switch (action) {
			case 10:
				ImageLoader.playClickAnimation(brandStreetTitle2, 0.9f);
				// tabListener must already be set through setTabListener, or this tap throws.
				tabListener.onTabSelected(1);
				break;
				case 9:
					ImageLoader.playClickAnimation(homeVoiceSearch, 0.9f);
					Intent voiceSearchIntent = new Intent();
					voiceSearchIntent.setClass(context, SearchActivity.class);
					// The "from" extra tells SearchActivity which entry opened it: "A" for the
					// search box, "B" for the voice button.
					voiceSearchIntent.putExtra("from", "B");
					startActivity(voiceSearchIntent);
					break;
			
				case 8:
					ImageLoader.playClickAnimation(homeSearchEdit, 0.9f);
					ImageLoader.playClickAnimation(homeSearchEdit, 0.97f);
					Intent searchIntent = new Intent();
					searchIntent.setClass(context, SearchActivity.class);
					searchIntent.putExtra("from", "A");
					startActivity(searchIntent);
				break;
			case 0:
				ImageLoader.playClickAnimation(quickEvent, 0.9f);
				Intent eventListIntent = new Intent(context, MallEventListActivity.class);
				startActivity(eventListIntent);
				break;
			case 1:
				ImageLoader.playClickAnimation(quickFood, 0.9f);
				Intent foodIntent = new Intent(context, NewsActivity.class);
				startActivity(foodIntent);
				break;

			case 2:
				ImageLoader.playClickAnimation(quickMessage, 0.9f);
				Intent msgIntent = new Intent();
				msgIntent.setClass(context, MessageBoxActivity.class);
				msgIntent.putExtra("FROM_LAY", "shop_message");
				startActivity(msgIntent);
				break;
			case 3:
				ImageLoader.playClickAnimation(quickQrcode, 0.9f);
				Intent qrcodeIntent = new Intent(context, BarCodeTestActivity.class);
				// The scanner screen receives AppConfig.mid, the app name resource and the logo
				// held in UserSession.
				qrcodeIntent.putExtra("uid", AppConfig.mid);
				qrcodeIntent.putExtra("app_name", getResources().getString(R.string.app_name));
				qrcodeIntent.putExtra("app_log", UserSession.appLogo);
				startActivity(qrcodeIntent);
				break;
			case 4:
				ImageLoader.playClickAnimation(quickOrder, 0.9f);
				// Logged in means userInfo exists and holds a non-empty "token"; otherwise the
				// login screen opens with from set to "home".
				if (UserSession.userInfo != null && UserSession.userInfo.get("token") != null && UserSession.userInfo.get("token").length() != 0) {
					Intent orderIntent = new Intent();
					orderIntent.setClass(context, MyOrderActivity.class);
					orderIntent.putExtra("from", "home_alllist");
					startActivity(orderIntent);
				}else{
					Intent loginIntent = new Intent();
					loginIntent.putExtra("from", "home");
					loginIntent.setClass(context, LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case 5:
				ImageLoader.playClickAnimation(quickBrand, 0.97f);
				Intent brandNewIntent = new Intent();
				brandNewIntent.setClass(context, BrandStreetActivity.class);
				startActivity(brandNewIntent);
				break;
			case 6:
				ImageLoader.playClickAnimation(quickCollection, 0.9f);
				// Same login test as case 4, inverted: without a token the login screen opens
				// instead.
				if (UserSession.userInfo == null || UserSession.userInfo.get("token") == null || UserSession.userInfo.get("token").length() == 0) {
					Intent loginIntent = new Intent();
					loginIntent.putExtra("from", "home");
					loginIntent.setClass(context, LoginActivity.class);
					startActivity(loginIntent);
				}else{
				Intent promotionIntent = new Intent(context, GameIntegralListActivity.class);
				startActivity(promotionIntent);
            	}
				break;
			case 7:
				ImageLoader.playClickAnimation(quickKefu, 0.9f);
				// Phone and address start as empty strings and are replaced only by non-empty
				// values from contactInfo, so the dialog never gets null.
				String mTel = "";
				String mAddress = "";
				if (UserSession.contactInfo != null && UserSession.contactInfo.size() != 0) {
					if (UserSession.contactInfo.get("phone") != null && !UserSession.contactInfo.get("phone").equals("")) {
						mTel = UserSession.contactInfo.get("phone");
					}
					if (UserSession.contactInfo.get("address") != null && !UserSession.contactInfo.get("address").equals("")) {
						mAddress = UserSession.contactInfo.get("address");
					}
				}
				ImageLoader.showContactDialog(context, mTel, mAddress);
				break;
				case 11:
					ImageLoader.playClickAnimation(recommendedGoodsImage, 0.95f);
					// The recommended image shows the last banner's picture (see
					// buildBannerViews), so the tap opens that banner's event. With 4 banners it
					// uses entry 3's "id". With no banners, or a last entry lacking an id,
					// AboutOurActivity opens instead.
					if(bannerList == null || bannerList.size() == 0 || bannerList.equals("") 
							|| bannerList.get(bannerList.size() - 1).get("id") == null ||bannerList.get(bannerList.size() - 1).get("id").equals("")){
						Intent intentBrandStreet = new Intent(context, AboutOurActivity.class);
						startActivity(intentBrandStreet);
						return;
					}
					Intent intentRecommendedGoods = new Intent();
					intentRecommendedGoods.setClass(context, MallEventActivity.class);
					intentRecommendedGoods.putExtra("id",bannerList.get(bannerList.size() - 1).get("id").toString());
					intentRecommendedGoods.putExtra("from", "homeShop");
					startActivity(intentRecommendedGoods);
				return;
				
				case 12:
					ImageLoader.playClickAnimation(areaSelectLayout, 0.95f);
					// The popup is built on the first tap and reused afterwards; its area listener
					// is attached only at creation.
					if(areaPopup == null){
						areaPopup = new AreaPopupWindow(context,UserSession.locationList);
						areaPopup.showAsDropDown(areaSelectLayout);
						areaPopup.setOnAreaSelectListener(new LoginResultCallback(this));
						Log.d("TAG", "succeed----examplestore--------->");
					}else{
						areaPopup.showAsDropDown(areaSelectLayout);
					}
				
				return;
			}
		}
	}
	
	/**
	 * Cuts "name" text to 4 characters and "describe" text to 6; any other buttonText leaves text
	 * unchanged. For example, "ABCDEFGH" with "describe" gives "ABCDEF". Both arguments must be
	 * non-null.
	 */
	private String truncateText(String text,String buttonText){
		if(buttonText.equals("name")){
			if (text.length() > 4) {
				text = text.substring(0, 4);
			}
		}
		if(buttonText.equals("describe")){
			if (text.length() > 6) {
				text = text.substring(0, 6);
			}
		}
		return text;
	}
	
	/**
	 * Hands the URL to the app-wide image loader with its shared display options; the
	 * ImageLoadListener receives the scale type, which bindHotItem passes as null.
	 */
	void loadImage(String imageUrl,ImageView imageView,ImageView.ScaleType scaleType){
		MyApplication.getInstance().imageLoader.displayImage(imageUrl, imageView, MyApplication.getInstance().displayOptions,new ImageLoadListener(this,scaleType));
	}
	

	/**
	 * The code maps to a promo target. 0 is the buy-early block. 2 to 8 are the seven brand-street
	 * slots, opening shop index code minus 2 (code 5 opens shop 3). 9 is the hot-market title,
	 * which switches to tab 0. 10 to 14 are the hot items, opening product index code minus 10. No
	 * view uses code 1.
	 */
	private class PromoClickListener implements View.OnClickListener {
		private int action = 100;



		public PromoClickListener(int action) {
			this.action = action;
		}



		@Override
		public void onClick(View v) {
			switch (action) {
				case 0:
					ImageLoader.playClickAnimation(startEarlyLayout, 0.98f);
					Intent startSnapUpIntent = new Intent(context, StartSnapUpActivity.class);
					startActivity(startSnapUpIntent);
					break;
				case 2:
					ImageLoader.playClickAnimation(brandStreetLog1, 0.95f);
					// The index picks an entry of shopList as it stands at tap time; shopList may
					// still be null if its request has not finished.
					ActivityNavigator.openShopPage(0, context, HomeStoreActivity.class, "HOMESHOP", shopList, null);
					break;
				case 3:
					ImageLoader.playClickAnimation(brandStreetLogTitle2, 0.9f);
					ActivityNavigator.openShopPage(1, context, HomeStoreActivity.class, "HOMESHOP", shopList, null);
					break;
				case 4:
					ImageLoader.playClickAnimation(brandStreetLogTitle3, 0.9f);
					ActivityNavigator.openShopPage(2, context, HomeStoreActivity.class, "HOMESHOP", shopList, null);
					break;
				case 5:
					ImageLoader.playClickAnimation(brandStreetLog4, 0.9f);
					ActivityNavigator.openShopPage(3, context, HomeStoreActivity.class, "HOMESHOP", shopList, null);
					break;
				case 6:
					ImageLoader.playClickAnimation(brandStreetLog5, 0.9f);
					ActivityNavigator.openShopPage(4, context, HomeStoreActivity.class, "HOMESHOP", shopList, null);
					break;
				case 7:
					ImageLoader.playClickAnimation(brandStreetLog6, 0.9f);
					ActivityNavigator.openShopPage(5, context, HomeStoreActivity.class, "HOMESHOP", shopList, null);
					break;
				case 8:
					ImageLoader.playClickAnimation(brandStreetLog7, 0.9f);
					ActivityNavigator.openShopPage(6, context, HomeStoreActivity.class, "HOMESHOP", shopList, null);
					break;
				case 9:
					ImageLoader.playClickAnimation(hotMarketTitle, 0.9f);
					tabListener.onTabSelected(0);
					break;
				case 10:
					ImageLoader.playClickAnimation(hotMarketChild1Layout, 0.95f);
					// Product index 0 to 4 picks an entry of hotProductList at tap time.
					ActivityNavigator.openProductPage(0,context, CommonGoodsListActivity.class, "HOMESHOP", hotProductList);
					break;
				case  11:
					ImageLoader.playClickAnimation(hotMarketChild2Layout, 0.95f);
					ActivityNavigator.openProductPage(1,context, CommonGoodsListActivity.class, "HOMESHOP", hotProductList);
					break;
				case 12:
					ImageLoader.playClickAnimation(hotMarketChild3Layout, 0.95f);
					ActivityNavigator.openProductPage(2,context, CommonGoodsListActivity.class, "HOMESHOP", hotProductList);
					break;
				case 13:
					ImageLoader.playClickAnimation(hotMarketChild4Layout, 0.95f);
					ActivityNavigator.openProductPage(3,context, CommonGoodsListActivity.class, "HOMESHOP", hotProductList);
					break;
				case 14:
					ImageLoader.playClickAnimation(hotMarketChild5Layout, 0.95f);
					ActivityNavigator.openProductPage(4,context, CommonGoodsListActivity.class, "HOMESHOP", hotProductList);
					break;
			}
		}
	}


	/** 初始化界面 **/
	@SuppressLint({ "NewApi", "HandlerLeak" })
	private void initViews() {
		// The three layouts are inflated without a parent, so each field must be looked up in its
		// own tree. The search and area controls live in contentView, the loading text in
		// loadingView, and all other views in headView. This must run before initViewPager and the
		// requests, which read these fields.
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		contentView = layoutInflater.inflate(R.layout.mall_home_page, null);
		headView = layoutInflater.inflate(R.layout.mall_home_head_lan, null);
		loadingView = layoutInflater.inflate(R.layout.loading_lay, null);
		loadingContainer = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView)loadingView.findViewById(R.id.noGoods);
        areaSelectLayout = (RelativeLayout) contentView.findViewById(R.id.home_shops_area_select);
        areaText = (TextView) contentView.findViewById(R.id.text_area);
		
		 /*区域版隐藏*/
		 if(AppConfig.mid.equals(AppConfig.areaMid)){
			 areaSelectLayout.setVisibility(View.VISIBLE);
		 }else{
			 areaSelectLayout.setVisibility(View.GONE);
		 }
		 // The label falls back to a fixed default area name when the session has none.
		 if(UserSession.areaName!=null &&!UserSession.areaName.equals("")){
			 areaText.setText(UserSession.areaName);
		 }else{
		 areaText.setText("吉首");
		 }
		
		 areaSelectLayout.setOnClickListener(new QuickEntryClickListener(12));
		 homeSearchEdit = (TextView) contentView.findViewById(R.id.home_shops_search_edit);
		 homeVoiceSearch = (RelativeLayout) contentView.findViewById(R.id.home_shops_voice_search);
		 quickEvent = (TextView) headView.findViewById(R.id.quick_event);
		 quickFood =(TextView)headView.findViewById(R.id.quick_food);
		 quickMessage = (TextView) headView.findViewById(R.id.quick_message_ima);
		 quickQrcode = (TextView) headView.findViewById(R.id.quick_qrcode_button);
		 quickOrder = (TextView) headView.findViewById(R.id.quick_order);
		 quickBrand = (TextView) headView.findViewById(R.id.quick_brand);
		 quickCollection = (TextView) headView.findViewById(R.id.quick_collection);
		 quickKefu = (TextView) headView.findViewById(R.id.quick_kefu);
		 quickEvent.setOnClickListener(new QuickEntryClickListener(0));
		 quickFood.setOnClickListener(new QuickEntryClickListener(1));
		 quickMessage.setOnClickListener(new QuickEntryClickListener(2));
		 quickQrcode.setOnClickListener(new QuickEntryClickListener(3));
		 quickOrder.setOnClickListener(new QuickEntryClickListener(4));
		 quickBrand.setOnClickListener(new QuickEntryClickListener(5));
		 quickCollection.setOnClickListener(new QuickEntryClickListener(6));
		 quickKefu.setOnClickListener(new QuickEntryClickListener(7));
		 homeSearchEdit.setOnClickListener(new QuickEntryClickListener(8));
		 homeVoiceSearch.setOnClickListener(new QuickEntryClickListener(9));
		 
		 brandStreetTitle2 = (TextView) headView.findViewById(R.id.brand_street_title2);	
		 brandStreetName2 = (TextView) headView.findViewById(R.id.brand_street_name2);	
		 brandStreetName3 = (TextView) headView.findViewById(R.id.brand_street_name3);	
		 brandStreetLogTitle2 = (RelativeLayout) headView.findViewById(R.id.brand_street_log_title2);	
		 brandStreetLogTitle3 = (RelativeLayout) headView.findViewById(R.id.brand_street_log_title3);	
		 brandStreetLog1 = (ImageView) headView.findViewById(R.id.brand_street_log1);	
		 brandStreetLog2 = (ImageView) headView.findViewById(R.id.brand_street_log2);	
		 brandStreetLog3 = (ImageView) headView.findViewById(R.id.brand_street_log3);	
		 brandStreetLog4 = (ImageView) headView.findViewById(R.id.brand_street_log4);	
		 brandStreetLog5 = (ImageView) headView.findViewById(R.id.brand_street_log5);	
		 brandStreetLog6 = (ImageView) headView.findViewById(R.id.brand_street_log6);	
		 brandStreetLog7 = (ImageView) headView.findViewById(R.id.brand_street_log7);	
		 brandStreetTitle2.setOnClickListener(new QuickEntryClickListener(10));
		 brandStreetLog1.setOnClickListener(new PromoClickListener(2));
		 brandStreetLogTitle2.setOnClickListener(new PromoClickListener(3));
		 brandStreetLogTitle3.setOnClickListener(new PromoClickListener(4));
		 brandStreetLog4.setOnClickListener(new PromoClickListener(5));
		 brandStreetLog5.setOnClickListener(new PromoClickListener(6));
		 brandStreetLog6.setOnClickListener(new PromoClickListener(7));
		 brandStreetLog7.setOnClickListener(new PromoClickListener(8));
		 
		 
		 startEarlyLayout = (RelativeLayout) headView.findViewById(R.id.start_early_listening_lay);
		 startEarlyDay =(TextView) headView.findViewById(R.id.start_early_day);
		 startEarlyHour =(TextView) headView.findViewById(R.id.start_early_hour);
		 startEarlyMinute =(TextView) headView.findViewById(R.id.start_early_minute);
		 startEarlySecond =(TextView) headView.findViewById(R.id.start_early_second);
		 startEarlyLog =(ImageView) headView.findViewById(R.id.start_early_log);
		 startEarlyDescribe =(TextView) headView.findViewById(R.id.start_early_describe);
		 startEarlyOriginalPrice =(TextView) headView.findViewById(R.id.start_early_original_price);
		 startEarlyDiscountPrice =(TextView) headView.findViewById(R.id.start_early_discount_price);
		 startEarlyLayout.setOnClickListener(new PromoClickListener(0));
		 // A new handler is made each time the view is built.
		 refreshHandler = new RefreshHandler(this);
		
		recommendedGoodsImage = (ImageView) headView.findViewById(R.id.recommended_goods);
		recommendedGoodsImage.setOnClickListener(new QuickEntryClickListener(11));
		hotMarketTitle =(TextView) headView.findViewById(R.id.hot_market_title);
		 hotMarketChild1Layout = (RelativeLayout) headView.findViewById(R.id.hot_market_lay_child1);
		 hotMarketChild2Layout = (RelativeLayout) headView.findViewById(R.id.hot_market_lay_child2);
		 hotMarketChild3Layout = (RelativeLayout) headView.findViewById(R.id.hot_market_lay_child3);
		 hotMarketChild4Layout = (RelativeLayout) headView.findViewById(R.id.hot_market_lay_child4);
		 hotMarketChild5Layout = (RelativeLayout) headView.findViewById(R.id.hot_market_lay_child5);
		 hotMarketChildName1 = (TextView) headView.findViewById(R.id.hot_market_lay_child_name1);
		 hotMarketChildName2 = (TextView) headView.findViewById(R.id.hot_market_lay_child_name2);
		 hotMarketChildName3 = (TextView) headView.findViewById(R.id.hot_market_lay_child_name3);
		 hotMarketChildName4 = (TextView) headView.findViewById(R.id.hot_market_lay_child_name4);
		 hotMarketChildName5 = (TextView) headView.findViewById(R.id.hot_market_lay_child_name5);
		 hotMarketChildDescribe1 = (TextView) headView.findViewById(R.id.hot_market_lay_child_describe1);
		 hotMarketChildDescribe2 = (TextView) headView.findViewById(R.id.hot_market_lay_child_describe2);
		 hotMarketChildDescribe3 = (TextView) headView.findViewById(R.id.hot_market_lay_child_describe3);
		 hotMarketChildDescribe4 = (TextView) headView.findViewById(R.id.hot_market_lay_child_describe4);
		 hotMarketChildDescribe5 = (TextView) headView.findViewById(R.id.hot_market_lay_child_describe5);
		 hotMarketChildLog1 = (ImageView) headView.findViewById(R.id.hot_market_lay_child_log1);
		 hotMarketChildLog2 = (ImageView) headView.findViewById(R.id.hot_market_lay_child_log2);
		 hotMarketChildLog3 = (ImageView) headView.findViewById(R.id.hot_market_lay_child_log3);
		 hotMarketChildLog4 = (ImageView) headView.findViewById(R.id.hot_market_lay_child_log4);
		 hotMarketChildLog5 = (ImageView) headView.findViewById(R.id.hot_market_lay_child_log5);
		hotMarketTitle.setOnClickListener(new PromoClickListener(9));
		hotMarketChild1Layout.setOnClickListener(new PromoClickListener(10));
		hotMarketChild2Layout.setOnClickListener(new PromoClickListener(11));
		hotMarketChild3Layout.setOnClickListener(new PromoClickListener(12));
		hotMarketChild4Layout.setOnClickListener(new PromoClickListener(13));
		hotMarketChild5Layout.setOnClickListener(new PromoClickListener(14));
		goodsListView = (ListView) contentView.findViewById(R.id.home_goods_list);
		pullToRefreshView = (NewPullToRefreshView) contentView.findViewById(R.id.mallhome_PullToRefreshView);
		// With a header and a footer, list row 0 is headView and the last row is the loading view.
		// The scroll listener's getCount() - 1 test therefore matches the footer.
		goodsListView.addHeaderView(headView);
		goodsListView.addFooterView(loadingView);
		goodsListView.setOnScrollListener(new GoodsScrollListener(this));
		goodsListView.setOnItemClickListener(new GoodsItemClickListener());
	}
	
	
	/**
	 * Stores the given index under "index" in the argument bundle.
	 */
	public static MallHomeFragment newInstance(int index) {
		MallHomeFragment fragment = new MallHomeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		fragment.setArguments(bundle);
		return fragment;
	}
	

	/**
	 * Built once with the fragment, so it lives across view recreation.
	 */
	@SuppressLint("HandlerLeak")
	final Handler mainHandler = new HomeHandler(this);


	// 初始化Banner,并设置位置
	private synchronized void initViewPager() {
		viewPagerContainer = (LinearLayout) headView.findViewById(R.id.view_pager_content);
		viewPager = new ViewPager(MallHomeFragment.this.getActivity());
		final DisplayMetrics metrics = new DisplayMetrics();
		MallHomeFragment.this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		// Integer division: a 1920 px tall screen gives a 480 px pager, and a 1917 px one gives
		// 479.
		int height = metrics.heightPixels * 1 / 4;
		viewPager.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		viewPagerContainer.addView(viewPager);
		new BannerThread(this).start();
		new Thread(new BannerRunnable(this)).start();
	}


	/** 进行新闻图片播放的增量控制. */
	final void advanceBannerIndex() {
		// Each step waits two seconds first; an interrupt is swallowed and the step still happens.
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
		// Then steps the banner one page forward and wraps past the last page: with 3 pages, index 2
		// becomes 3 and is pulled back to 0. pointViews must already be built, since its length is
		// the page count.
		currentIndex.incrementAndGet();
		if (currentIndex.get() > pointViews.length - 1) {
			currentIndex.getAndAdd(-pointViews.length);
		}
	}


	/** 新闻图片下载 */
	final void buildBannerViews() {
		// Rebuilds the page list from scratch. An empty or null bannerList yields a single default
		// picture and sets bannerState to 1; otherwise there is one page per banner. The page
		// count later sizes pointViews, so this must run before buildPointIndicators.
		pageViews = new ArrayList<View>();
		if (bannerList == null || bannerList.size() == 0 || bannerList.equals("")) {
			bannerState = 1;
			ImageView imageView = new ImageView(MallHomeFragment.this.getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(R.drawable.default_pic);
			pageViews.add(imageView);
		} else {
			// The last banner's picture also fills the recommended image, which case 11 of
			// QuickEntryClickListener relies on.
			if (bannerList.get(bannerList.size() - 1).get("pic") != null) {
				loadImage(bannerList.get(bannerList.size() - 1).get("pic").toString(),recommendedGoodsImage,ImageView.ScaleType.FIT_XY);
			}
			for (int i = 0; i < bannerList.size(); i++) {
				ImageView imageView = new ImageView(MallHomeFragment.this.getActivity());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				if (bannerList.get(i).get("pic") != null) {
					loadImage(bannerList.get(i).get("pic").toString(),imageView,ImageView.ScaleType.FIT_XY);
				}
				pageViews.add(imageView);
			}
		}
		// The adapter is only built here; it is not attached to viewPager in this method.
		pagerAdapter = new BannerPagerAdapter(pageViews);
	}


	/** Point圆点初始化. */
	final void buildPointIndicators() {
		// Adds one 10 by 10 px dot per page with 5 px left and right margins; only the first
		// starts focused. For 3 pages the row holds 3 dots, dot 0 highlighted.
		ViewGroup groupIndicator = (ViewGroup) headView.findViewById(R.id.viewGroup);
		pointViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			pointView = new ImageView(MallHomeFragment.this.getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(10, 10));

			params.setMargins(5, 0, 5, 0);
			pointView.setLayoutParams(params);
			pointViews[i] = pointView;
			if (i == 0) {
				pointViews[i].setBackgroundResource(R.drawable.point_focused);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.point_unfocused);
			}
			groupIndicator.addView(pointViews[i]);
		}
	}




	/**
	 * Serves the prebuilt page views. The object returned for a position is the view itself, so
	 * isViewFromObject compares identity.
	 */
	final class BannerPagerAdapter extends PagerAdapter {
		List<View> views = null;
		
		
		public BannerPagerAdapter(List<View> views) {
			this.views = views;
		}
		
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}
		
		
		@Override
		public int getCount() {
			return views.size();
		}
		
		
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			views.get(position).setOnClickListener(new PageClickListener(this, position));
			return views.get(position);
		}
		
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}


	final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		
		@Override
		public void onPageSelected(int pageIndex) {
			// Storing the swiped-to page lets the auto-advance continue from it. The loop then
			// leaves only the selected dot focused.
			currentIndex.getAndSet(pageIndex);
			final int size = pointViews.length;
			for (int i = 0; i < size; i++) {
				pointViews[pageIndex].setBackgroundResource(R.drawable.point_focused);
				if (pageIndex != i) {
					pointViews[i].setBackgroundResource(R.drawable.point_unfocused);
				}
			}
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews runs on every view creation, but each load below starts only when its data is
		// missing and its flag is clear. The flag is set before the call so a second onCreateView
		// does not repeat it.
		initViews();
		if (bannerList == null && !bannerLoading && bannerState == 0) {
			bannerLoading = true;
			bannerState = 1;
			initViewPager();
		}
		if (shopList == null && !shopListRequested) {
			shopListRequested = true;
			requestShopList("1", (ViewGroup) contentView, false);
		}
		if (UserSession.buyEarlyList == null && !buyEarlyRequested) {
			buyEarlyRequested = true;
			requestBuyEarly((ViewGroup) contentView, false);
		}
		if (hotProductList == null&& !mallTypeRequested) {
			mallTypeRequested = true;
			requestMallTypes("", (ViewGroup) contentView, false);
		}
		if (UserSession.goodsSortData == null && !goodsSortRequested) {
			goodsSortRequested = true;
			// goodsSortPage goes from 0 to 1 here, so the first goods request is page 1.
			goodsSortPage++;
			requestGoodsSort(goodsSortPage, (ViewGroup) contentView, false);
		}
		// Set last, after the view exists, so a pull can only start once the first requests are
		// sent.
		pullToRefreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
		return contentView;
	}
	
	


	public String requestBanners() {
		// Fetches synchronously, so it must not be called on the main thread.
		String urlParams = BannerSource.fetch();
		if (urlParams != null && !urlParams.equals("")) {
			HashMap<String, Object> dataMap = RequestEncoder.decode(urlParams, new JsonParseCallback(this));
			
			if (dataMap != null && dataMap.get("code") != null && !dataMap.get("code").equals("")) {
				// "code" is read through Double, so text such as "1000.0" gives 1000; only 1000
				// replaces bannerList with "result".
				int code = Double.valueOf(dataMap.get("code").toString()).intValue();
				if (code == 1000) {
					ArrayList<DataMap<String, Object>> banners = (ArrayList<DataMap<String, Object>>) dataMap.get("result");
					if (bannerList == null) {
						bannerList = banners;
					} else {
						// Empties the old list object in place before the field points to the new
						// list, so any other holder of the old list sees it empty.
						bannerList.removeAll(bannerList);
						bannerList = banners;
					}
				}
			}
		}
		// The flags are reset whether or not the fetch or decode succeeded, so a later
		// onCreateView can try again. The raw string is returned, possibly null or empty.
		bannerLoading = false;
		bannerState = 0;
		return urlParams;
	}
	
	
	/**
	 * Sends the page number as text under "p" with the session longitude and latitude; isRefresh
	 * is passed on to the task.
	 */
	public void requestGoodsSort(int page, ViewGroup contentLay, boolean isRefresh) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", AppConfig.mid);
		param.put("p", page + "");
		param.put("lng", UserSession.longitude);
		param.put("lat", UserSession.latitude);
		HashMap<String, Object> pmap_ = new HashMap<String, Object>();
		pmap_.put("request", "GOODSORT");
		pmap_.put("param", param);
		String jsonParam = RequestEncoder.encode(pmap_);
		GoodsSortTask t = new GoodsSortTask("", context, contentLay, jsonParam, isRefresh);
		t.execute(new GoodsSortCallback(MallHomeFragment.this, t));
	}



	
	/**
	 * Fills one hot slot from hotItems[pos]. Name, description and image are each set only when
	 * present and non-empty; name and description are cut to 4 and 6 characters. pos must be below
	 * the list size, or get throws.
	 */
	public void bindHotItem(int pos,TextView textName,TextView textDescribe,ImageView itemLog,ArrayList<DataMap<String, Object>> hotItems){
		if (hotItems == null || hotItems.equals("") || hotItems.get(pos)  == null) {
			return;
		}
		if(hotItems.get(pos).get("name") != null && !hotItems.get(pos).get("name").equals("") ){
			textName.setText(truncateText(hotItems.get(pos).get("name").toString(),"name"));
		}
		if(hotItems.get(pos).get("des") != null && !hotItems.get(pos).get("des").equals("") ){
			textDescribe.setText(truncateText(hotItems.get(pos).get("des").toString(),"describe"));
		}
		if(hotItems.get(pos).get("img") != null && !hotItems.get(pos).get("img").equals("") ){
			loadImage(hotItems.get(pos).get("img").toString(),itemLog,null);
		}
	}



	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		context = getActivity();
	}

	
	
	
	public void requestBuyEarly(ViewGroup root, boolean isRefresh) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", AppConfig.mid);
		// Asks for a single buy-early item.
		param.put("limit", "1");
		HashMap<String, Object> pmap_ = new HashMap<String, Object>();
		pmap_.put("request", "BUYEARLY");
		pmap_.put("param", param);
		String jsonParam = RequestEncoder.encode(pmap_);
		BuyEarlyTask t = new BuyEarlyTask("", context, root, jsonParam, isRefresh);
		t.execute(new StoreDetailCallback(MallHomeFragment.this, t));
	}
	
	

	public void setTabListener(TabSwitchListener tabListener) {
		this.tabListener = tabListener;
	}


	/**
	 * limit goes to the task, not into the request param map.
	 */
	public void requestShopList(String limit, ViewGroup root, boolean isRefresh) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", AppConfig.mid);
		HashMap<String, Object> pmap_ = new HashMap<String, Object>();
		pmap_.put("request", "SHOPLIST");
		pmap_.put("param", param);
		String jsonParam = RequestEncoder.encode(pmap_);
		ShopListTask t = new ShopListTask("", context, root, jsonParam, limit, isRefresh);
		t.execute(new ShopListCallback(MallHomeFragment.this, t));
	}


	public void requestMallTypes(String limit, ViewGroup root, boolean isRefresh) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", AppConfig.mid);
		HashMap<String, Object> pmap_ = new HashMap<String, Object>();
		pmap_.put("request", "MALLTYPE");
		pmap_.put("param", param);
		String jsonParam = RequestEncoder.encode(pmap_);
		MallTypeTask t = new MallTypeTask("", context, root, jsonParam, isRefresh);
		t.execute(new MallTypeCallback(MallHomeFragment.this, t));
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Only onPause touches resumed; onResume leaves it as it is.
		resumed = false;
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}

	
	
	/**
	 * Index 0 comes from the hot-market title and 1 from the brand-street title.
	 */
	public interface TabSwitchListener {
		void onTabSelected(int index);
	}


	/** A banner page's tap opens that banner's mall event; the default picture opens nothing. */
	class PageClickListener implements View.OnClickListener {
		/**
		 * A page position equals its bannerList index, since buildBannerViews builds one page per
		 * entry in order.
		 */
		private final int position;

		PageClickListener(BannerPagerAdapter adapter, int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (bannerList == null || bannerList.size() == 0) {
				return;
			}
			Intent intent = new Intent(context, MallEventActivity.class);
			intent.putExtra("id", bannerList.get(position).get("id").toString());
			intent.putExtra("from", "homeShop");
			startActivity(intent);
		}
	}


	/** When the goods list comes to rest at its end, asks for the next page, until one comes back empty. */
	static class GoodsScrollListener implements android.widget.AbsListView.OnScrollListener {
		final MallHomeFragment fragment;

		GoodsScrollListener(MallHomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
			// Fires only when scrolling stops with the last row visible. With a header, 20 goods
			// and the footer, getCount() is 22, so position 21 must be visible. Paging must be
			// enabled and no goods request pending.
			if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
					&& fragment.refreshEnabled && !fragment.goodsSortRequested) {
				// The flag and page are bumped before sending, so repeated idle events do not ask
				// for the same page twice.
				fragment.goodsSortRequested = true;
				fragment.goodsSortPage++;
				fragment.loadingContainer.setVisibility(View.VISIBLE);
				fragment.requestGoodsSort(fragment.goodsSortPage, (ViewGroup) fragment.contentView, false);
			}
		}

		@Override
		public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}


	/** Pulling the goods list down asks for page 1 again, and paging starts over. */
	static class HeaderRefreshListener implements NewPullToRefreshView.HeaderRefreshListener {
		final MallHomeFragment fragment;

		HeaderRefreshListener(MallHomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onHeaderRefresh(NewPullToRefreshView view) {
			// Marking a request pending stops scroll paging from asking for a later page while
			// page 1 reloads. refreshEnabled is turned back on and the empty-list text hidden
			// before the request, which passes isRefresh as true.
			fragment.goodsSortRequested = true;
			fragment.goodsSortPage = 1;
			fragment.refreshEnabled = true;
			fragment.noGoodsText.setVisibility(View.GONE);
			fragment.requestGoodsSort(fragment.goodsSortPage, (ViewGroup) fragment.contentView, true);
		}
	}
}
