/*
 * Shows one product's detail page: it reads a goods id and promotion id from the launching intent,
 * builds a GINFO request and hands it to a request task whose callback receives the result.
 * Further requests for the shop (BUSINESS), the shop-in-mall check (SHOPINMALL), favorites (AFAV)
 * and the cart (ADDCAR) share one pattern: a "request" name plus a "param" map, encoded by
 * RequestEncoder and run by a task with a matching callback. The image carousel is built by
 * setupPager and then setupIndicators, which sizes its dots from the pages setupPager made, so
 * that order is required. Click handling reads the shared fields goodsInfo, price, stock,
 * promotionId and the isStarted/isClosingTime flags before it opens other screens or sends
 * requests.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.RequestEncoder;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.lord.ui.view.LoadingDialog;
import com.mx.store45142.R;

import android.support.v4.view.PagerAdapter;

import data.DataMap;
import config.AppConfig;
import session.UserSession;
import callback.TaskCallback;
import api.ApiConfig;
import shop.BusinessRequestTask;
import shop.ShopInMallRequestTask;
import favorite.AddFavoriteTask;
import goods.GoodsInfoRequestTask;
import cart.AddCartRequestTask;
import popup.AttributesPopupWindow;
import share.ShareUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情页
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Root of the layout; it is passed as the ViewGroup to the goods, shop, favorite and cart
	 * request tasks.
	 */
	View detailsRootView;
	
	private RelativeLayout leftReturnLayout, rightShareLayout;// 返回按钮、分享按钮布局
	private TextView titleTextView;// 标题
	ViewPager viewPager;// 广告轮播
	TextView goodsNameView,// 产品名称
			priceView,// 产品金额
			originalPriceView,// 产品原价
			soldCountView,// 产品销量
			amountView,// 库存
			storeNameView,// 门店名称
			warrantyDateView,// 保质期
			detailInfoView,// 详细信息
			shopAttributesView,// 商品属性
			attrLineView,// 商品属性线分割
			sendIntegralView,// 赠送积分
			integralPriceView; // 积分消费额

	LinearLayout startEarlyTimeLayout;
	TextView startEarlyDayView, startEarlyHourView, startEarlyMinuteView,
			startEarlySecondView;
	RelativeLayout sendIntegralLayout,// 赠送积分布局
			integralPriceLayout,// 积分消费布局
			warrantyInLayout,// 保质期布局
			shopAttributesLayout,// 商品属性布局
			shopBusinessLayout,// 商户布局
			shopInMallLayout;// 商品所属商铺是否在商城
	ImageView storeLogoView,// 门店LOGO
			soldLabelsView; // 已售罄标签
	private TextView graphicDetailsView; // 图文详情
	private RelativeLayout kefuLayout,// 客服布局
			collectionLayout;
	RelativeLayout addToCartLayout, buyLayout;
	String goodsId; // 产品ID
	LoadingDialog loadingDialog = null; // 加载圈
	private WebView webView;

	/**
	 * Carousel pages built by setupPager; ProductImagePagerAdapter holds this same list, and
	 * setupIndicators makes one dot per entry.
	 */
	private List<View> pageViews = null; // 广告轮播数组

	ProductImagePagerAdapter pagerAdapter; // 广告轮播数据
	/**
	 * One dot per carousel page; PageChangeListener indexes it by page position and uses its
	 * length to find the last page.
	 */
	private ImageView[] radioDots; // 轮播小圆点数组
	private ImageView radioDot;
	/**
	 * Created in initViews and given to AttributesPopupWindow, so the popup can report back
	 * through it.
	 */
	private Handler handler;
	float touchStartX = 0;
	float touchStartY = 0;
	float touchEndX = 0;
	float touchEndY = 0;
	/**
	 * Rebuilt on every tap of the attributes text, so each tap shows a new popup with the current
	 * attribute list.
	 */
	private AttributesPopupWindow attributesPopup; // 商品属性弹窗

	/**
	 * Formats to exactly two decimals, for example 12.5 becomes "12.50" and 3 becomes "3.00".
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00"); // 两位小数

	/**
	 * Stays null until it is assigned; the store, details, favorite, buy and last-page-drag
	 * handlers test it before reading "id", "uid" or "shop_name".
	 */
	DataMap<String, Object> goodsInfo = null; // 产品信息
	ArrayList<String> imageUrls = null; // 广告轮播图片链接数组
	/**
	 * The shop's own phone and address; the contact dialog prefers them to the session's contact
	 * info. The share strings stay empty until they are assigned.
	 */
	String phone = "", address = "", shareTitle = "", shareContent = "",
			shareUrl = "";
	/**
	 * Both start at 0, so add-to-cart and buy refuse with a toast until a positive price and stock
	 * are assigned.
	 */
	float price = 0f, stock = 0f;
	/**
	 * Sent as "pid" in the GINFO, AFAV and ADDCAR requests and passed to the attributes popup; it
	 * comes from the intent's "pid" extra and may be null.
	 */
	String promotionId = "";
	ArrayList<DataMap<String, String>> attributeList = null;
	/**
	 * The defaults (not closed, already started) let add-to-cart and buy go through until these
	 * flags are changed.
	 */
	boolean isClosingTime = false;// 是否已过抢购结束时间
	boolean isStarted = true;// 是否已过抢购开始时间

	/**
	 * 初始化控件数据
	 */
	private void initViews() {
		// Every view lookup below needs setContentView to have run first, which onCreate does
		// before calling this.
		detailsRootView = findViewById(R.id.goods_details_lay);

		// 顶部标题栏
		leftReturnLayout = (RelativeLayout) findViewById(R.id.left_return_btn);
		rightShareLayout = (RelativeLayout) findViewById(R.id.right_share_btn);
		// The share button is made visible here, as this page uses it for the share action.
		rightShareLayout.setVisibility(View.VISIBLE);
		titleTextView = (TextView) findViewById(R.id.the_title);
		titleTextView.setText(getResources().getString(R.string.goods_details));

		viewPager = (ViewPager) findViewById(R.id.viewpager2);

		goodsNameView = (TextView) findViewById(R.id.detail_goods_name);// 产品名称

		priceView = (TextView) findViewById(R.id.detail_price);// 产品金额

		sendIntegralLayout = (RelativeLayout) findViewById(R.id.send_integral_title);// 赠送积分布局
		sendIntegralView = (TextView) findViewById(R.id.detail_send_integral);// 赠送积分
		integralPriceLayout = (RelativeLayout) findViewById(R.id.the_integral_price);// 积分消费布局
		integralPriceView = (TextView) findViewById(R.id.integral_price);// 积分消费额
		originalPriceView = (TextView) findViewById(R.id.original_price);// 产品原价

		soldCountView = (TextView) findViewById(R.id.detail_saled);// 产品销量
		amountView = (TextView) findViewById(R.id.detail_amount);// 库存

		storeLogoView = (ImageView) findViewById(R.id.store_log);// 门店LOGO
		storeNameView = (TextView) findViewById(R.id.store_name);// 门店名称

		warrantyInLayout = (RelativeLayout) findViewById(R.id.warranty_in);// 保质期
		warrantyDateView = (TextView) findViewById(R.id.warranty_date);// 保质期

		detailInfoView = (TextView) findViewById(R.id.detail_info);// 详细信息

		startEarlyTimeLayout = (LinearLayout) findViewById(R.id.start_early_time);
		startEarlyDayView = (TextView) findViewById(R.id.start_early_day);// 抢先购剩余天数
		startEarlyHourView = (TextView) findViewById(R.id.start_early_hour);// 抢先购剩余小时
		startEarlyMinuteView = (TextView) findViewById(R.id.start_early_minute);// 抢先购剩余分钟
		startEarlySecondView = (TextView) findViewById(R.id.start_early_second);// 抢先购剩余秒数

		shopBusinessLayout = (RelativeLayout) findViewById(R.id.shop_business_lay);
		shopInMallLayout = (RelativeLayout) findViewById(R.id.shop_isinmall_lay);
		shopAttributesLayout = (RelativeLayout) findViewById(R.id.shop_attributes_lay);// 属性
		shopAttributesView = (TextView) findViewById(R.id.shop_attributes);// 属性
		attrLineView = (TextView) findViewById(R.id.attr_line);

		graphicDetailsView = (TextView) findViewById(R.id.graphic_details);// 图文详情
		kefuLayout = (RelativeLayout) findViewById(R.id.kefu);// 客服布局
		collectionLayout = (RelativeLayout) findViewById(R.id.collection);// 收藏布局
		addToCartLayout = (RelativeLayout) findViewById(R.id.addto_cart);// 加入购物车
		buyLayout = (RelativeLayout) findViewById(R.id.buy);// 购买

		soldLabelsView = (ImageView) findViewById(R.id.sold_labels);

		leftReturnLayout.setOnClickListener(this);
		rightShareLayout.setOnClickListener(this);
		storeNameView.setOnClickListener(this);
		graphicDetailsView.setOnClickListener(this);
		kefuLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		addToCartLayout.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		shopAttributesView.setOnClickListener(this);

		// The handler is built last; it takes this activity, so the views above are already found
		// by the time it can be used.
		handler = new GoodsDetailsHandler(this);
	}

	/**
	 * 载入商家
	 * 
	 * @param bid
	 */
	final void loadBusinessInfo(String bid) {

		// The shop is looked up by "uid", filled with the bid argument, inside a BUSINESS request.
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", bid);

		HashMap<String, Object> businessMap = new HashMap<String, Object>();
		businessMap.put("request", "BUSINESS");
		businessMap.put("param", paramMap);
		String business = RequestEncoder.encode(businessMap);
		Log.i("resultString", "map 商品详情.打烊== " + businessMap);

		// The BusinessInfoCallback gets the task itself, so it can read the result when the
		// request ends.
		BusinessRequestTask task = new BusinessRequestTask("", this,
				(ViewGroup) detailsRootView, business);
		task.execute(new TaskCallback[] { new BusinessInfoCallback(this, task) });
	}

	/**
	 * 图片加载封装
	 * 
	 * @param av
	 * @param view
	 * @param scaleType
	 */
	final void loadImage(String av, ImageView view,
			ImageView.ScaleType scaleType) {

		// Every image on this page goes through the application-wide loader and display options;
		// the listener receives the scale type passed in, apart from the one the view was given.
		MyApplication.getInstance().imageLoader.displayImage(av, view,
				MyApplication.getInstance().displayOptions,
				new ImageLoadListener(this, scaleType));
	}

	/**
	 * 加载图文详情
	 * 
	 * @param moduleName
	 * @param gid
	 */
	@SuppressLint("SetJavaScriptEnabled")
	final void loadWebDetails(String moduleName, String gid) {
		// The WebView is looked up here rather than in initViews, so webView stays null until this
		// method runs.
		webView = (WebView) findViewById(R.id.gd_webView);

		// 获取WebSettings对象来对WebView进行配置(需要WebSettings对象是因为可以通过它来对WebView进行进一步的设置)
		WebSettings settings = webView.getSettings();
		// 设置可以接受Javascript（很多页面需要js代码，如果webView禁用js代码，显示会不正常）
		settings.setJavaScriptEnabled(true);

		// The URL is the web base plus module name, "/id/" and the goods id; for module "goods"
		// and gid "42" the path after the base is "goods/id/42".
		webView.loadUrl(ApiConfig.webBaseUrl + moduleName + "/id/" + gid);
		// The client is set right after loadUrl is called, on the same thread, before control
		// returns to the message loop.
		webView.setWebViewClient(new GoodsDetailsWebViewClient(this));
	}

	/**
	 * 判断商品所属的商铺是否在商城
	 * 
	 * @param sid
	 */
	final void loadShopInMall(String sid) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		// Both the shop id and the configured mall id are sent, so the server can tell whether
		// this shop belongs to this mall.
		paramMap.put("sid", sid);
		paramMap.put("mid", AppConfig.mid);

		HashMap<String, Object> shopInMallMap = new HashMap<String, Object>();
		shopInMallMap.put("request", "SHOPINMALL");
		shopInMallMap.put("param", paramMap);
		String shopinmall = RequestEncoder.encode(shopInMallMap);

		// Unlike the other tasks here, this one gets no root ViewGroup.
		ShopInMallRequestTask task = new ShopInMallRequestTask("", this,
				shopinmall);
		task.execute(new TaskCallback[] { new ShopInMallCallback(this, task) });
	}

	// 设置ViewPager图片轮播
	final void setupPager() {
		if (pageViews != null) {
			pageViews = null;
		}

		// A new list is always made, so with no image URLs the adapter gets an empty list and
		// shows zero pages rather than getting null.
		pageViews = new ArrayList<View>();
		if (imageUrls != null && imageUrls.size() != 0
				&& !imageUrls.equals("")) {
			// 添加轮播图片
			for (int i = 0; i < imageUrls.size(); i++) {
				ImageView imageView = new ImageView(this);
				// The view starts as FIT_XY, while FIT_CENTER is the value passed to the load
				// listener.
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				loadImage(imageUrls.get(i), imageView,
						ImageView.ScaleType.FIT_CENTER);
				pageViews.add(imageView);
			}
		}

		// A new adapter is made on every call; this method does not attach it to viewPager.
		pagerAdapter = new ProductImagePagerAdapter(pageViews);
	}

	// 设置轮播小圆点
	final void setupIndicators() {
		// 轮播的小点点
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);

		if (group != null) {
			// Clearing the old dots first means calling this again after a new setupPager does not
			// leave stale dots behind.
			group.removeAllViews();
		}

		// 创建显示圆点的小组件
		if (radioDots != null) {
			radioDots = null;
		}
		// Needs setupPager to have run, because the dot count comes from pageViews.size(); with
		// zero pages no dots are added.
		radioDots = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			radioDot = new ImageView(this);
			// 在布局中显示ImageView
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new RelativeLayout.LayoutParams(10, 10));
			layoutParams.setMargins(5, 0, 5, 0);

			radioDot.setLayoutParams(layoutParams);
			radioDots[i] = radioDot;

			// Only the first dot starts checked, matching the pager's first page;
			// PageChangeListener moves the mark afterwards.
			if (i == 0) {// 默认选中第一个图片
				radioDots[i].setBackgroundResource(R.drawable.ad_radio_checked);
			} else {
				radioDots[i].setBackgroundResource(R.drawable.ad_radio_normal2);
			}

			group.addView(radioDots[i]);
		}
	}

	/**
	 * 加载产品信息
	 * 
	 * @param root
	 * @param goodsId
	 * @param isNoSampleShow
	 * @param promotionId
	 */
	public void loadGoodsInfo(ViewGroup root, String goodsId,
			boolean isNoSampleShow, String promotionId) {
		// 请求参数
		HashMap<String, Object> headMap = new HashMap<String, Object>();
		// The GINFO request names the mall, the goods and the promotion; the isNoSampleShow
		// argument is not put into it.
		headMap.put("mid", AppConfig.mid);
		headMap.put("gid", goodsId);
		headMap.put("pid", promotionId);
		HashMap<String, Object> lordMap = new HashMap<String, Object>();
		// 请求方法
		lordMap.put("request", "GINFO");
		// 请求代表key为param
		lordMap.put("param", headMap);
		String resultString = RequestEncoder.encode(lordMap);
		Log.i("resultString", "map 商品详情== " + lordMap);

		GoodsInfoRequestTask task = new GoodsInfoRequestTask("", this, root,
				resultString);
		// GoodsInfoCallback gets the goods id as well as the task, so it has both when the result
		// comes back.
		task.execute(new TaskCallback[] { new GoodsInfoCallback(this, task,
				goodsId) });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ImageLoader.playClickAnimation(leftReturnLayout, 0.75f);
			// The loading dialog is closed before finishing, so it is not left showing over the
			// closing screen.
			if (loadingDialog != null) {
				loadingDialog.dismissLoading();
			}

			this.finish();

			break;
		case R.id.kefu:
			ImageLoader.playClickAnimation(kefuLayout, 0.75f);
			String tel = "";
			String qq = "";

			// The shop's own address and phone take priority; the session's contact info is only a
			// fallback. qq holds the address and goes to the dialog's address argument.
			if (address != null && !address.equals("")) {
				qq = address;
			} else if (UserSession.contactInfo != null
					&& UserSession.contactInfo.size() != 0
					&& UserSession.contactInfo.get("address") != null
					&& !UserSession.contactInfo.get("address").equals("")) {
				qq = UserSession.contactInfo.get("address");
			}

			if (phone != null && !phone.equals("")) {
				tel = phone;
			} else if (UserSession.contactInfo != null
					&& UserSession.contactInfo.size() != 0
					&& UserSession.contactInfo.get("phone") != null
					&& !UserSession.contactInfo.get("phone").equals("")) {
				tel = UserSession.contactInfo.get("phone");
			}

			ImageLoader.showContactDialog(this, tel, qq);

			break;
		case R.id.shop_attributes:
			ImageLoader.playClickAnimation(shopAttributesView, 0.95f);

			// The popup opens only when an attribute list exists and is not empty; otherwise the
			// tap does nothing beyond the animation.
			if (attributeList != null && attributeList.size() != 0
					&& !attributeList.equals("")) {
				// 显示选择属性弹窗
				attributesPopup = new AttributesPopupWindow(this, handler,
						attributeList, promotionId);

				// 显示窗口
				attributesPopup.showAtLocation(
						findViewById(R.id.goods_details_lay),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}

			break;
		case R.id.store_name:
			// The store page needs both the shop uid and the shop name, so the tap does nothing
			// unless both are present and non-empty.
			if (goodsInfo != null && !goodsInfo.equals("")
					&& goodsInfo.get("uid") != null
					&& !goodsInfo.get("uid").equals("")
					&& goodsInfo.get("shop_name") != null
					&& !goodsInfo.get("shop_name").equals("")) {
				ImageLoader.playClickAnimation(storeNameView, 0.95f);

				// Either branch ends with AppConfig.uid set to this goods' shop uid before the store
				// page opens.
				if (AppConfig.uid != null && !AppConfig.uid.equals("")) {
					AppConfig.uid = "";

					AppConfig.uid = goodsInfo.get("uid").toString();
				} else {
					AppConfig.uid = goodsInfo.get("uid").toString();
				}

				// "FROM_LAY" set to "HOMESHOP" and the shop name go to the store page, and this
				// activity finishes, so going back skips this page.
				Intent intent = new Intent(this, HomeStoreActivity.class);
				intent.putExtra("FROM_LAY", "HOMESHOP");
				intent.putExtra("store_name", goodsInfo.get("shop_name")
						.toString());
				startActivity(intent);

				finish();
			}

			break;
		case R.id.graphic_details:// 查看商品图文详情

			ImageLoader.playClickAnimation(graphicDetailsView, 0.75f);

			// The details screen gets the goods id and shop uid; nothing opens until both are
			// known.
			if (goodsInfo != null && goodsInfo.get("id") != null
					&& !goodsInfo.get("id").equals("")
					&& goodsInfo.get("uid") != null
					&& !goodsInfo.get("uid").equals("")) {
				Intent intent = new Intent();
				intent.setClass(this, HtmlGraphicDetailsActivity.class);
				intent.putExtra("uid", goodsInfo.get("uid").toString());
				intent.putExtra("id", goodsInfo.get("id").toString());
				startActivity(intent);
			}

			break;

		case R.id.collection:// 收藏商品

			ImageLoader.playClickAnimation(collectionLayout, 0.75f);

			// Login is checked before goodsInfo, so a logged-out user is sent to login even before
			// the goods info has loaded.
			if (UserSession.userInfo == null
					|| UserSession.userInfo.get("token") == null
					|| UserSession.userInfo.get("token").length() == 0) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("from", "GoodsDetails");
				startActivity(intent);

				return;
			}

			// Nothing is sent until the goods info has loaded.
			if (goodsInfo == null) {
				return;
			}

			HashMap<String, Object> favMap = new HashMap<String, Object>();
			favMap.put("mid", AppConfig.mid);
			favMap.put("oid", goodsInfo.get("id").toString());
			// "type" is fixed to "1" for this favorite, and "oid" carries the goods id.
			favMap.put("type", "1");
			favMap.put("pid", promotionId);
			favMap.put("token", UserSession.userInfo.get("token"));

			// 请求
			HashMap<String, Object> fMap = new HashMap<String, Object>();
			fMap.put("request", "AFAV");
			fMap.put("param", favMap);
			String addFavorite = RequestEncoder.encode(fMap);

			AddFavoriteTask favoriteTask = new AddFavoriteTask("", this, (ViewGroup) detailsRootView,
					addFavorite);
			favoriteTask.execute(new TaskCallback[] { new AddFavoriteCallback(this, favoriteTask) });

			break;

		case R.id.addto_cart:// 加入购物车

			ImageLoader.playClickAnimation(addToCartLayout, 0.85f);

			// Checks run in order: not started, closed, price at or below zero, stock at or below
			// zero, then login; the first that fails shows its toast or opens login and stops.
			if (!isStarted) {// 未到团购开始时间
				Toast.makeText(
						this,
						getResources().getString(R.string.did_not_come)
								+ getResources().getString(R.string.app_name),
						Toast.LENGTH_SHORT).show();

				return;
			} else if (isClosingTime) {// 已过抢购结束时间，不可购买
				Toast.makeText(this,
						getResources().getString(R.string.closing_time),
						Toast.LENGTH_SHORT).show();

				return;
			}

			// 判断商品金额
			if (price <= 0) {
				Toast.makeText(this,
						getResources().getString(R.string.not_priced_nto_cart),
						Toast.LENGTH_LONG).show();

				return;
			}

			// 判断库存
			if (stock <= 0) {
				Toast.makeText(
						this,
						getResources().getString(R.string.inventory_not_enough),
						Toast.LENGTH_LONG).show();

				return;
			}

			if (UserSession.userInfo == null
					|| UserSession.userInfo.get("token") == null
					|| UserSession.userInfo.get("token").length() == 0) {
				Intent intent = new Intent();
				intent.putExtra("from", "GoodsDetails");
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);

				return;
			}

			// 我的购物车
			HashMap<String, Object> carMap = new HashMap<String, Object>();
			carMap.put("mid", AppConfig.mid);
			// The cart entry is keyed by the shop uid, the goods id and the promotion id, plus the
			// user's token.
			carMap.put("uid", goodsInfo.get("uid").toString());
			carMap.put("gid", goodsInfo.get("id").toString());
			carMap.put("pid", promotionId);
			carMap.put("token", UserSession.userInfo.get("token"));

			// 请求
			HashMap<String, Object> car = new HashMap<String, Object>();
			car.put("request", "ADDCAR");
			car.put("param", carMap);
			String myCar = RequestEncoder.encode(car);

			AddCartRequestTask cartTask = new AddCartRequestTask("", this, (ViewGroup) detailsRootView,
					myCar);
			cartTask.execute(new TaskCallback[] { new AddCartCallback(this, cartTask) });

			break;

		case R.id.buy:// 购买

			ImageLoader.playClickAnimation(buyLayout, 0.85f);

			if (!isStarted) {// 未到团购开始时间
				Toast.makeText(
						this,
						getResources().getString(R.string.did_not_come)
								+ getResources().getString(R.string.app_name),
						Toast.LENGTH_SHORT).show();

				return;
			} else if (isClosingTime) {// 已过抢购结束时间，不可购买
				Toast.makeText(this,
						getResources().getString(R.string.closing_time),
						Toast.LENGTH_SHORT).show();

				return;
			}

			// A missing goodsInfo is handled like a missing login: both open the login screen, and
			// here no "from" extra is sent.
			if (goodsInfo == null
					|| UserSession.userInfo == null
					|| UserSession.userInfo.get("token") == null
					|| UserSession.userInfo.get("token").length() == 0) {
				Intent loginIntent = new Intent();
				loginIntent.setClass(this, LoginActivity.class);
				startActivity(loginIntent);

				return;
			} else if (price == 0) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.toast_reminder_colourful10),
						Toast.LENGTH_LONG).show();

				return;
			} else if (stock <= 0) {// 判断库存
				Toast.makeText(
						this,
						getResources().getString(R.string.inventory_not_enough),
						Toast.LENGTH_LONG).show();

				return;
			}

			Intent checkOrder = new Intent(this, MyCheckOrderActivity.class);
			checkOrder.putExtra("from", "GoodsDetails");
			checkOrder.putExtra("id", goodsInfo.get("id").toString());
			// A missing or empty shop uid is sent as an empty "uid" extra, so the order screen
			// always gets the key.
			if (goodsInfo.equals("") || goodsInfo.get("uid") == null
					|| goodsInfo.get("uid").equals("")) {
				checkOrder.putExtra("uid", "");
			} else {
				checkOrder.putExtra("uid", goodsInfo.get("uid").toString());
			}

			startActivity(checkOrder);
			// This activity finishes after opening the order screen, so going back from there
			// skips the detail page.
			finish();

			break;

		case R.id.right_share_btn:

			ImageLoader.playClickAnimation(rightShareLayout, 0.75f);

			// The share strings start empty, so a share before they are set sends empty title,
			// content and URL.
			ShareUtil.share(this, shareTitle, shareContent,
					shareUrl);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_details_lay);

		// The session's goods cache and its extra are cleared each time this page is created,
		// before the new goods loads.
		UserSession.goodsCache = null;
		UserSession.goodsCacheExtra = null;

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// "gid" is read from the extras bundle, while "pid" is read with getStringExtra and is
		// null when absent.
		goodsId = (String) bundle.get("gid");
		promotionId = intent.getStringExtra("pid");
		
		initViews();
		// initViews must run first, because detailsRootView, which this call passes as the root,
		// is set there.
		loadGoodsInfo((ViewGroup) detailsRootView, goodsId, false, promotionId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The dialog is dismissed here too, for when the page is destroyed without the back button
		// being used.
		if (loadingDialog != null) {
			loadingDialog.dismissLoading();
		}
	}

	/**
	 * 广告轮播适配
	 * 
	 */
	final class ProductImagePagerAdapter extends PagerAdapter {
		/**
		 * This is the same list object setupPager filled, so the page count is its size.
		 */
		List<View> views = null;

		public ProductImagePagerAdapter(List<View> views) {
			this.views = views;
		}

		/**
		 * Each page view is added to the pager and given a click listener that carries its
		 * position.
		 */
		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(views.get(position), 0);
			views.get(position).setOnClickListener(new PagerItemClickListener(this, position));

			return views.get(position);
		}

		/**
		 * Removes exactly the view that instantiateItem added for that position.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the view itself, so identity is enough to match them.
			return view == object;
		}

		@Override
		public int getCount() {
			return views.size();
		}
	}

	/**
	 * 广告轮播监听
	 * 
	 */
	final class PageChangeListener implements ViewPager.OnPageChangeListener {
		int scrollState;

		@Override
		public void onPageSelected(int position) {// 滑动的哪一页

			// After the loop only the selected position is checked and every other dot is normal;
			// for position 1 of 3, dot 1 is checked and dots 0 and 2 are normal.
			for (int i = 0; i < radioDots.length; i++) {
				radioDots[position].setBackgroundResource(R.drawable.ad_radio_checked);

				if (position != i) {
					radioDots[i].setBackgroundResource(R.drawable.ad_radio_normal2);
				}
			}
		}

		/**
		 * Dragging past the last page opens the image-and-text details; with 3 pages this fires on
		 * position 2, and with a single page never, since position 0 is excluded.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

			// 在最后一页继续拖动时打开图文详情
			if (position == radioDots.length - 1 && position != 0
					&& scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
				// The same id and uid rule as the details button applies, so nothing opens before
				// the goods info is known.
				if (goodsInfo != null
						&& goodsInfo.get("id") != null
						&& !goodsInfo.get("id").equals("")
						&& goodsInfo.get("uid") != null
						&& !goodsInfo.get("uid").equals("")) {
					Intent intent = new Intent();
					intent.setClass(GoodsDetailsActivity.this,
							HtmlGraphicDetailsActivity.class);
					intent.putExtra("uid", goodsInfo.get("uid").toString());
					intent.putExtra("id", goodsInfo.get("id").toString());
					startActivity(intent);
					// Once a drag: its later scrolls open nothing more.
					scrollState = ViewPager.SCROLL_STATE_IDLE;
				}
			}
		}

		/**
		 * The stored state is what onPageScrolled checks, so only a drag the user is making, not a
		 * settle, can open the details screen.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			this.scrollState = state;

		}
	}
}
