/*
 * Robolectric tests of the home tab, which is the fragment held in the main shop window's private
 * homeFragment field, run against the fake server and session from StoreTestBase. They cover its
 * banner pager and dots, buy-early countdown, hot market, brand street, goods list paging and area
 * picker. start must run first in each test, because it sets main and home, and head, text, open
 * and scrollToEnd all read those fields. Header views are looked up inside the fragment's headView
 * rather than the whole window. open pops the next started intent, so consecutive opens must
 * follow the order of the clicks.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store45142.R;
import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import config.AppConfig;
import server.StoreServer;
import session.UserSession;

public class HomeTabTest extends StoreTestBase {
	/**
	 * Set only by start; reused by every helper below.
	 */
	private HomeShopActivity main;
	private MallHomeFragment home;

	private MallHomeFragment start(HomeShopActivity activity) {
		main = activity;
		home = ReflectionHelpers.getField(main, "homeFragment");
		return home;
	}

	private View head(int id) {
		// Searches only the view held in the fragment's private headView field, so ids must belong
		// to that header.
		return ReflectionHelpers.<View>getField(home, "headView").findViewById(id);
	}

	private String text(int id) {
		// The id must name a TextView, or the cast throws ClassCastException.
		return ((TextView) head(id)).getText().toString();
	}

	/** Clicks the view and returns what the main window started, checking its screen. */
	private Intent open(View view, Class<? extends Activity> type) {
		view.performClick();
		// getNextStartedActivity removes the oldest recorded start; if the click started nothing
		// it returns null and getComponent throws, failing the test.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static int res(View view) {
		// Gives the drawable resource the background was created from, so it can be compared with
		// R.drawable constants.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private void assertFocusedDot(int page) {
		ViewGroup dots = (ViewGroup) head(R.id.viewGroup);
		for (int i = 0; i < dots.getChildCount(); i++) {
			// Exactly the dot at page must be focused; for page 1 of 3 the expected backgrounds
			// are unfocused, focused, unfocused.
			assertEquals(i == page ? R.drawable.point_focused : R.drawable.point_unfocused, res(dots.getChildAt(i)));
		}
	}

	private void scrollToEnd() {
		ListView list = home.goodsListView;
		// Jumping to the last position puts the list's end on screen; settle then lets layout run
		// before the scroll callback.
		list.setSelection(list.getCount() - 1);
		settle();
		// setSelection gives no scroll-state change, so the listener is read from AbsListView's
		// private mOnScrollListener and told the list went idle; the goods paging tests rely on
		// this to load the next page.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Drags the pager from one x to another, as a finger would. */
	private static void swipe(View pager, int fromX, int toX) {
		// All events share one time stamp, and y stays at 50; only x moves.
		long t = SystemClock.uptimeMillis();
		pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		// A MOVE to the midpoint before the final MOVE gives the pager drag progress before UP;
		// moving from 300 to 10 turns to the next page, and 10 to 300 to the previous one.
		pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 50, 0));
		pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	@Test
	public void bannersTurnMoveTheDotAndOpenTheirEvents() {
		start(launch());
		await(() -> home.loaded);
		assertEquals(3, home.viewPager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) head(R.id.viewGroup)).getChildCount());
		int first = home.viewPager.getCurrentItem();
		assertFocusedDot(first);
		// Waits for the automatic turn; with three pages, page 2 wraps to 0.
		await(() -> home.viewPager.getCurrentItem() == (first + 1) % 3);
		int page = home.viewPager.getCurrentItem();
		assertFocusedDot(page);
		// Picks the previous page, or page 1 when already at 0. For example, at page 0 the target
		// 1 is greater, so the drag runs 300 to 10; at page 2 the target is 1 and the drag runs 10
		// to 300.
		int target = page == 0 ? 1 : page - 1;
		swipe(home.viewPager, target > page ? 300 : 10, target > page ? 10 : 300);
		assertEquals(target, home.viewPager.getCurrentItem());
		// The fragment's currentIndex must follow the pager as well as the dots.
		assertEquals(target, home.currentIndex.get());
		assertFocusedDot(target);
		// The adapter's view at index 1 is clicked directly, whatever page is showing, so each
		// banner's own click target is checked.
		assertEquals("2", open(home.pagerAdapter.views.get(1), MallEventActivity.class).getStringExtra("id"));
		assertEquals("3", open(head(R.id.recommended_goods), MallEventActivity.class).getStringExtra("id"));
	}

	@Test
	public void fourBannersTurnInOrderEveryTwoSeconds() {
		// Copies the first banner into a new map, so the added row with id "4" leaves the original
		// row unchanged and makes four banners.
		Map<String, Object> banner = new HashMap<String, Object>(server.table("banners").get(0));
		banner.put("id", "4");
		server.table("banners").add(banner);
		start(launch());
		await(() -> home.loaded);
		assertTurnsEveryTwoSeconds(home.viewPager);
	}

	/** Waits until the home tab shows this early purchase and goods, with the list's header on screen. */
	private void assertHomeShows(String early, String goods) {
		// Both conditions are polled together so the assertions below never run before the list
		// adapter exists.
		await(() -> early.equals(text(R.id.start_early_describe)) && home.goodsListView.getAdapter() != null);
		assertEquals(goods, UserSession.goodsSortData.get(0).get("name"));
		// isShown is true only if the view and all its ancestors are visible, so the header must
		// actually be on screen.
		assertTrue(head(R.id.start_early_describe).isShown());
	}

	@Test
	public void aLoginAndAnAreaPickLoadTheHomeAgain() {
		start(loginAs("13800000001", "123456"));
		assertHomeShows("进口车厘子礼盒", "纯棉衬衫");
		await(() -> UserSession.locationList != null);
		home.getView().findViewById(R.id.home_shops_area_select).performClick();
		((ListView) home.areaPopup.getContentView().findViewById(R.id.home_area_list)).performItemClick(null, 1, 1);
		start(next(next(main, HomeActivity.class), HomeShopActivity.class));
		assertHomeShows("古法手工红糖", "西湖龙井");
	}

	@Test
	public void withoutBannersTheDefaultPictureAndAboutUsShow() {
		// Mall "2" in the fake data has no banners and its buy-early row has no time, as the tests
		// using it assert.
		AppConfig.mid = "2";
		start(launch());
		await(() -> home.loaded);
		assertEquals(null, home.bannerList);
		assertEquals(1, home.viewPager.getAdapter().getCount());
		// With no banners, the single page uses the default_pic drawable, and recommended_goods
		// opens the about screen instead of an event.
		assertEquals(R.drawable.default_pic, res(home.pagerAdapter.views.get(0)));
		assertFocusedDot(0);
		open(head(R.id.recommended_goods), AboutOurActivity.class);
	}

	@Test
	public void shopsFillTheBrandStreetAndOpenTheirStore() {
		start(launch());
		await(() -> home.shopList != null);
		assertEquals("鲜果铺", text(R.id.brand_street_name2));
		assertEquals("数码港", text(R.id.brand_street_name3));
		Intent store = open(head(R.id.brand_street_log_title2), HomeStoreActivity.class);
		// Opening a store also writes its uid into the global AppConfig.uid.
		assertEquals("2", AppConfig.uid);
		assertEquals("鲜果铺", store.getStringExtra("store_name"));
	}

	@Test
	public void buyEarlyShowsTheItemAndCountsDown() {
		start(launch());
		// Day "1" means the countdown fields have been filled.
		await(() -> "1".equals(text(R.id.start_early_day)));
		assertEquals(View.VISIBLE, head(R.id.start_early_listening_lay).getVisibility());
		assertEquals("进口车厘子礼盒", text(R.id.start_early_describe));
		assertEquals("\uffe5199", text(R.id.start_early_original_price));
		assertTrue((((TextView) head(R.id.start_early_original_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("\uffe5129", text(R.id.start_early_discount_price));
		assertEquals("2", text(R.id.start_early_hour));
		assertEquals("3", text(R.id.start_early_minute));
		int second = Integer.parseInt(text(R.id.start_early_second));
		// A lower second count proves the countdown ticks; reading it once first avoids depending
		// on the exact start value.
		await(() -> Integer.parseInt(text(R.id.start_early_second)) < second);
		open(head(R.id.start_early_listening_lay), StartSnapUpActivity.class);
	}

	@Test
	public void buyEarlyCountsDownFromAWholeNumberTime() {
		// A whole-number time in seconds: 93839 = 86400 (1 day) + 7200 (2 hours) + 180 (3 minutes)
		// + 59, so day 1 and hour 2 are expected.
		server.find("buyEarly", "id", "1").put("time", "93839");
		start(launch());
		await(() -> "1".equals(text(R.id.start_early_day)));
		assertEquals("2", text(R.id.start_early_hour));
	}

	@Test
	public void buyEarlyWithoutATimeShowsZeros() {
		AppConfig.mid = "2";
		start(launch());
		await(() -> "古法手工红糖".equals(text(R.id.start_early_describe)));
		// All four fields fall back to "0" when the row has no time.
		for (int id : new int[] { R.id.start_early_day, R.id.start_early_hour, R.id.start_early_minute, R.id.start_early_second }) {
			assertEquals("0", text(id));
		}
	}

	@Test
	public void hotMarketShowsTheTypesAndOpensTheirGoods() {
		start(launch());
		await(() -> home.hotProductList != null);
		assertEquals("服装", text(R.id.hot_market_lay_child_name1));
		assertEquals("春夏新款上市", text(R.id.hot_market_lay_child_describe1));
		assertEquals("数码", text(R.id.hot_market_lay_child_name3));
		Intent goods = open(head(R.id.hot_market_lay_child2), CommonGoodsListActivity.class);
		// The second hot-market slot opens the goods list for type "20" and marks the origin as
		// HOMESHOP.
		assertEquals("20", goods.getStringExtra("type"));
		assertEquals("HOMESHOP", goods.getStringExtra("FROM_LAY"));
	}

	@Test
	public void hotMarketCutsNamesToFourAndDescriptionsToSix() {
		Map<String, Object> type = new HashMap<String, Object>();
		type.put("id", "10");
		type.put("name", "进口水果专区");
		type.put("des", "新鲜");
		type.put("img", "");
		ArrayList<Object> types = new ArrayList<Object>();
		types.add(type);
		// Replaces the MALLTYPE handler with one type, so only slot 1 is filled. Its six-character
		// name is cut to its first four characters, while the two-character description is kept
		// whole.
		server.on("MALLTYPE", param -> StoreServer.ok(types));
		start(launch());
		await(() -> home.hotProductList != null);
		assertEquals("进口水果", text(R.id.hot_market_lay_child_name1));
		assertEquals("新鲜", text(R.id.hot_market_lay_child_describe1));
	}

	@Test
	public void aGoodsRowOpensItsDetailsAndTheHeaderNothing() {
		start(launch());
		await(() -> home.goodsListView.getAdapter() != null);
		// Position 0 is the list header, which starts nothing.
		home.goodsListView.performItemClick(null, 0, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		// Position 2 maps to data row 1, because the header takes position 0.
		GoodsDetailsActivity details = openGoods(main, home.goodsListView, 2);
		assertEquals(UserSession.goodsSortData.get(1).get("id"), details.getIntent().getStringExtra("gid"));
		assertEquals(UserSession.goodsSortData.get(1).get("name"), details.goodsNameView.getText().toString());
	}

	@Test
	public void aMallWithoutGoodsShowsItsHeaderAndNoMore() {
		AppConfig.mid = "2";
		// Removes every goods row with uid "8", so mall 2's list comes back empty.
		server.table("goods").removeAll(server.where("goods", "uid", "8"));
		start(launch());
		await(() -> "古法手工红糖".equals(text(R.id.start_early_describe)) && home.goodsListView.getAdapter() != null);
		assertTrue(head(R.id.start_early_describe).isShown());
		scrollToEnd();
		// Scrolling to the end of an empty list still shows the no-more text.
		assertTrue(home.noGoodsText.isShown());
		assertEquals("没有更多数据了", home.noGoodsText.getText().toString());
	}

	@Test
	public void goodsLoadPageByPageUntilNoMore() {
		start(launch());
		await(() -> UserSession.goodsSortData != null);
		// The first page holds 4 rows, while the list's adapter counts 6, so two positions are not
		// goods rows.
		assertEquals(4, UserSession.goodsSortData.size());
		assertEquals("纯棉衬衫", UserSession.goodsSortData.get(0).get("name"));
		assertEquals(6, home.goodsListView.getAdapter().getCount());
		scrollToEnd();
		// The second request adds 2 rows and moves goodsSortPage to 2.
		await(() -> UserSession.goodsSortData.size() == 6);
		assertEquals(2, home.goodsSortPage);
		scrollToEnd();
		// The third scroll brings nothing new, so the no-more text shows, refreshing is turned off
		// and the data stays at 6 rows.
		await(() -> home.noGoodsText.getVisibility() == View.VISIBLE);
		assertFalse(home.refreshEnabled);
		assertEquals(6, UserSession.goodsSortData.size());
	}

	@Test
	public void pullingTheListDownReloadsItFromPageOne() {
		start(launch());
		await(() -> UserSession.goodsSortData != null);
		scrollToEnd();
		await(() -> UserSession.goodsSortData.size() == 6);
		// The pull-down is simulated by calling the refresh view's private startHeaderRefresh.
		ReflectionHelpers.callInstanceMethod(home.pullToRefreshView, "startHeaderRefresh");
		// Reload starts from page one, so it waits for the 4 first-page rows and for
		// goodsSortRequested to clear.
		await(() -> UserSession.goodsSortData.size() == 4 && !home.goodsSortRequested);
		assertEquals(1, home.goodsSortPage);
		assertEquals("纯棉衬衫", UserSession.goodsSortData.get(0).get("name"));
	}

	@Test
	public void quickEntriesOpenTheirScreens() {
		start(launch());
		open(head(R.id.quick_event), MallEventListActivity.class);
		open(head(R.id.quick_food), NewsActivity.class);
		assertEquals("shop_message", open(head(R.id.quick_message_ima), MessageBoxActivity.class).getStringExtra("FROM_LAY"));
		Intent qr = open(head(R.id.quick_qrcode_button), BarCodeTestActivity.class);
		assertEquals("1", qr.getStringExtra("uid"));
		assertEquals("全民商城", qr.getStringExtra("app_name"));
		assertEquals(UserSession.appLogo, qr.getStringExtra("app_log"));
		// As a guest, orders and collection go to login with from set to "home"; the logged-in
		// test below shows their real targets.
		assertEquals("home", open(head(R.id.quick_order), LoginActivity.class).getStringExtra("from"));
		assertEquals("home", open(head(R.id.quick_collection), LoginActivity.class).getStringExtra("from"));
		open(head(R.id.quick_brand), BrandStreetActivity.class);
		open(head(R.id.brand_street_title2), BrandStreetActivity.class);
		View page = home.getView();
		assertEquals("A", open(page.findViewById(R.id.home_shops_search_edit), SearchActivity.class).getStringExtra("from"));
		assertEquals("B", open(page.findViewById(R.id.home_shops_voice_search), SearchActivity.class).getStringExtra("from"));
		head(R.id.hot_market_title).performClick();
		// The hot market title turns the outer tab pager to item 1 instead of starting a screen.
		assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		// The service dialog reads contactInfo, so the test waits for it to load before clicking.
		await(() -> UserSession.contactInfo != null);
		head(R.id.quick_kefu).performClick();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message.contains("0571-88886666"));
		assertTrue(message.contains("杭州市西湖区文三路100号"));
	}

	@Test
	public void ordersAndIntegralOpenOnceLoggedIn() {
		start(login());
		assertEquals("home_alllist", open(head(R.id.quick_order), MyOrderActivity.class).getStringExtra("from"));
		open(head(R.id.quick_collection), GameIntegralListActivity.class);
	}

	@Test
	public void pickingAnAreaMakesItTheMallAndRestartsIt() {
		start(launch());
		View select = home.getView().findViewById(R.id.home_shops_area_select);
		assertEquals(View.VISIBLE, select.getVisibility());
		await(() -> UserSession.locationList != null);
		select.performClick();
		assertTrue(home.areaPopup.isShowing());
		ListView areas = (ListView) home.areaPopup.getContentView().findViewById(R.id.home_area_list);
		// Two areas come from the location list, and index 1 is the second.
		assertEquals(2, areas.getAdapter().getCount());
		assertEquals("滨江区", areas.getAdapter().getItem(1));
		areas.performItemClick(null, 1, 1);
		assertEquals("滨江区", home.areaText.getText().toString());
		assertEquals("2", AppConfig.mid);
		assertEquals("滨江区", UserSession.areaName);
		assertFalse(home.areaPopup.isShowing());
		// Picking an area finishes this window, and next checks that HomeActivity was started.
		assertTrue(main.isFinishing());
		next(main, HomeActivity.class);
	}
}
