/*
 * Drives the store screen end to end under Robolectric through StoreTestBase. Each test launches
 * the app, as a guest or with a saved login, and opens one brand-street shop from the home tab
 * with store(). It then checks the store's three tabs (home, categories, info) against the rows
 * the test server serves. Tests act through clicks, synthetic drags from drag() and direct
 * scroll-listener calls. Results are read from views, from UserSession.newGoodsList or, through
 * started(), from the intents queued on the activity. Waiting uses the base class's await and
 * settle, or advances the paused main looper's clock.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mx.store45142.R;
import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

import session.UserSession;

public class StoreTest extends StoreTestBase {
	/**
	 * Text colour of the selected tab title. The first test checks it moves with the selection,
	 * while unselected titles take R.color.font_color.
	 */
	private static final int CURRENT = 0xff66D5DE;

	/** Home's brand-street shop (0: 优衣坊, 1: 鲜果铺, 3: 书香阁) opened, with its store home loaded. */
	private HomeStoreActivity store(HomeShopActivity main, int index) {
		MallHomeFragment home = fragment(main, MallHomeFragment.class);
		// The brand-street views are tapped only after the home tab's shop list has arrived.
		await(() -> home.shopList != null);
		// The index picks one of these four views in brand-street order. The ids are used as the
		// layout names them.
		int[] shops = { R.id.brand_street_log1, R.id.brand_street_log_title2, R.id.brand_street_log_title3, R.id.brand_street_log4 };
		home.getView().findViewById(shops[index]).performClick();
		// next() asserts the tap started HomeStoreActivity and builds it from that intent, holding
		// its requests until it is shown.
		HomeStoreActivity store = next(main, HomeStoreActivity.class);
		StoreHomeFragment page = fragment(store, StoreHomeFragment.class);
		await(() -> page.shopInfo != null && page.categoryAdapter != null);
		// Waits first for the shop info and categories, then idles so further answers already in
		// flight can arrive.
		settle();
		return store;
	}

	private static void drag(View view, int x0, int y0, int x1, int y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// One intermediate move a tenth of the way precedes the jump to the end point. For x 300
		// to 20 it lands at (300*9+20)/10 = 272, so the view sees two steps of motion.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (x0 * 9 + x1) / 10, (y0 * 9 + y1) / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private static String started(Activity from, Class<?> type, String key) {
		// getNextStartedActivity takes the oldest queued intent off the queue, so successive calls
		// check the screens opened in order.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra(key);
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void storePageTabsAndHeaderEntries() {
		HomeStoreActivity store = store(launch(), 0);
		ViewPager pager = store.findViewById(R.id.store_pager);
		TextView home = store.findViewById(R.id.store_title), categories = store.findViewById(R.id.store_title2),
				info = store.findViewById(R.id.store_title3);
		// The home title starts selected. A tap on the categories title moves the pager to page 1
		// and swaps the two colours.
		assertEquals(CURRENT, home.getCurrentTextColor());
		categories.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(CURRENT, categories.getCurrentTextColor());
		assertEquals(store.getResources().getColor(R.color.font_color), home.getCurrentTextColor());
		// Lets the pager's scroll to page 1 finish before the drag. Dragging right to left, from x
		// 300 to 20, then moves one page on, to 2.
		drawFrames(store);
		drag(pager, 300, 200, 20, 200);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(CURRENT, info.getCurrentTextColor());
		home.performClick();
		View page = fragment(store, StoreHomeFragment.class).getView();
		// The "all" header entry switches the store pager to the categories page instead of
		// opening a screen.
		page.findViewById(R.id.storehome_header_allbaby_lay).performClick();
		assertEquals(1, pager.getCurrentItem());
		page.findViewById(R.id.storehome_header_new_lay).performClick();
		// The new, discount and broadcast entries each open a screen, told apart by their FROM_LAY
		// extra.
		assertEquals("store_new_product", started(store, CommonGoodsListActivity.class, "FROM_LAY"));
		page.findViewById(R.id.storehome_header_discount_lay).performClick();
		assertEquals("store_discount_product", started(store, CommonGoodsListActivity.class, "FROM_LAY"));
		page.findViewById(R.id.storehome_header_broadcast_lay).performClick();
		assertEquals("store_message", started(store, MessageBoxActivity.class, "FROM_LAY"));
		page.findViewById(R.id.left_return_btn).performClick();
		assertTrue(store.isFinishing());
	}

	@Test
	public void storeHomeShowsStoreEventPicksAndCategories() {
		HomeStoreActivity store = store(launch(), 0);
		StoreHomeFragment page = fragment(store, StoreHomeFragment.class);
		assertEquals("优衣坊", text(page.headerName));
		assertEquals("12", text(page.headerFans));
		// Header counts in order: all, new, discount, broadcast.
		assertEquals("3 2 1 2", text(page.allBabyText) + " " + text(page.newText) + " " + text(page.discountText) + " "
				+ text(page.broadcastText));
		assertEquals("收藏", text(page.collectionButton));
		assertEquals("营业中", text(page.business));
		// The discount price wins over the price unless it is "0" or empty.
		assertEquals("纯棉衬衫 ￥79", text(page.recommendGoodsContent) + " " + text(page.recommendGoodsPrice));
		assertEquals("￥399", text(page.recommendGoodsPrice2));
		assertEquals("￥159", text(page.recommendGoodsPrice3));
		// One strip view per category, matching the adapter's count.
		assertEquals(2, page.categoryGallery.getChildCount());
		assertEquals(2, page.categoryAdapter.getCount());
		await(() -> page.eventInfo != null);
		// The event picture becomes visible only after main-looper time passes. This runs 800 ms
		// of the paused looper's clock without waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals(View.VISIBLE, page.eventPic.getVisibility());
		page.eventPic.performClick();
		// The event's id from the server data goes to MallEventActivity as "id".
		assertEquals("7", started(store, MallEventActivity.class, "id"));
	}

	@Test
	public void newGoodsLoadMoreOnScrollAndPullingDownReloads() {
		StoreHomeFragment page = fragment(store(launch(), 0), StoreHomeFragment.class);
		// Taken from the shadow so the test can report the idle scroll state itself after moving
		// the selection.
		AbsListView.OnScrollListener scroll = shadowOf(page.listView).getOnScrollListener();
		// Two load-more passes, each expecting 3 rows afterwards. The second pass adds none, and
		// the no-goods text is then shown.
		for (int size : new int[] { 3, 3 }) {
			page.listView.setSelection(page.listView.getCount() - 1);
			// Lets the list lay out at its last row before the idle state is reported.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			scroll.onScrollStateChanged(page.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			await(() -> page.loadingLayout.getVisibility() == View.GONE);
			assertEquals(size, UserSession.newGoodsList.size());
		}
		assertEquals(View.VISIBLE, page.noGoodsText.getVisibility());
		page.listView.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Changes the shop row's fans on the server, so a refreshed header can be told apart from
		// the loaded one.
		server.find("shops", "uid", "1").put("fans", "13");
		// An 800 px downward drag from the top of the list pulls to refresh.
		drag(page.refreshView, 100, 100, 100, 900);
		// The reload replaces the goods list: it holds 2 rows rather than growing past 3, and the
		// no-goods text is hidden again.
		await(() -> "13".equals(text(page.headerFans)) && UserSession.newGoodsList != null
				&& UserSession.newGoodsList.size() == 2 && page.noGoodsText.getVisibility() == View.GONE);
	}

	@Test
	public void eachStoreOpenedLoadsItsOwnPage() {
		HomeShopActivity main = launch();
		HomeStoreActivity first = store(main, 0);
		StoreHomeFragment page = fragment(first, StoreHomeFragment.class);
		assertEquals("优衣坊 纯棉衬衫 2", text(page.headerName) + " " + text(page.recommendGoodsContent) + " "
				+ page.categoryAdapter.getCount());
		// Finishes the first store. The next store() call on the same main window opens shop 1,
		// and the checks catch the first store's name, pick or categories carrying over.
		first.findViewById(R.id.left_return_btn).performClick();
		StoreHomeFragment second = fragment(store(main, 1), StoreHomeFragment.class);
		assertEquals("鲜果铺 红富士苹果 1", text(second.headerName) + " " + text(second.recommendGoodsContent) + " "
				+ second.categoryAdapter.getCount());
		// Category adapter items are maps keyed by "name".
		assertEquals("红富士苹果", ((Map<?, ?>) second.categoryAdapter.getItem(0)).get("name"));
	}

	@Test
	public void storeWithoutNewGoodsShowsItsHeaderAndNoGoods() {
		StoreHomeFragment page = fragment(store(launch(), 3), StoreHomeFragment.class);
		assertEquals("书香阁", text(page.headerName));
		// isShown also requires every ancestor to be visible, so the header and the no-goods text
		// are on screen together.
		assertTrue(page.headerName.isShown());
		assertTrue(page.noGoodsText.isShown());
	}

	@Test
	public void aNewGoodsRowOpensItsDetails() {
		HomeStoreActivity store = store(launch(), 0);
		StoreHomeFragment page = fragment(store, StoreHomeFragment.class);
		// Row position 1 matches goods index 0, since the list has one row ahead of the goods.
		GoodsDetailsActivity details = openGoods(store, page.listView, 1);
		assertEquals(UserSession.newGoodsList.get(0).get("id"), details.getIntent().getStringExtra("gid"));
		assertEquals(UserSession.newGoodsList.get(0).get("name"), text(details.goodsNameView));
	}

	@Test
	public void guestCollectGoesToLogin() {
		HomeStoreActivity store = store(launch(), 0);
		fragment(store, StoreHomeFragment.class).collectionButton.performClick();
		// As a guest (launch, not login), collecting opens LoginActivity. Its "from" extra names
		// the store screen.
		assertEquals("HomeStoreActivity", started(store, LoginActivity.class, "from"));
	}

	@Test
	public void collectAddsAndRemovesTheStore() {
		// login() saves an account and waits for its token. Each tap then toggles the label
		// between "已收藏" and "收藏" once the server answers.
		StoreHomeFragment page = fragment(store(login(), 0), StoreHomeFragment.class);
		page.collectionButton.performClick();
		await(() -> "已收藏".equals(text(page.collectionButton)));
		page.collectionButton.performClick();
		await(() -> "收藏".equals(text(page.collectionButton)));
	}

	@Test
	public void stripCategoryAndRecommendedGoodsOpenTheirPages() {
		HomeStoreActivity store = store(launch(), 0);
		StoreHomeFragment page = fragment(store, StoreHomeFragment.class);
		page.categoryGallery.getChildAt(0).findViewById(R.id.storehome_category_scroll_item_lay).performClick();
		// The first category's strip entry opens the goods list with FROM_LAY "store_category"
		// plus that category's id and title.
		Intent list = shadowOf(store).getNextStartedActivity();
		assertEquals("store_category 101 男装", list.getStringExtra("FROM_LAY") + " " + list.getStringExtra("id") + " "
				+ list.getStringExtra("title"));
		page.recommendGoodsLayout.performClick();
		assertEquals("1", started(store, GoodsDetailsActivity.class, "gid"));
	}

	@Test
	public void categoriesTabListsTheStoresCategories() {
		HomeStoreActivity store = store(launch(), 0);
		StoreCategoryFragment tab = fragment(store, StoreCategoryFragment.class);
		assertEquals(2, tab.listView.getAdapter().getCount());
		// Item position 1 is the second category, id 102.
		tab.listView.performItemClick(null, 1, 1);
		Intent list = shadowOf(store).getNextStartedActivity();
		assertEquals("store_category 102", list.getStringExtra("FROM_LAY") + " " + list.getStringExtra("id"));
		// The categories tab has its own return button, which also finishes the store.
		tab.getView().findViewById(R.id.left_return_btn).performClick();
		assertTrue(store.isFinishing());
	}

	@Test
	public void storeInfoShowsTheStoreAndCollects() {
		HomeStoreActivity store = store(login(), 0);
		StoreInfoFragment info = fragment(store, StoreInfoFragment.class);
		assertEquals("精品服装，品质保证。", text(info.introduceText));
		assertEquals("文三路100号一楼 0571-81110001 优衣坊", text(info.addressText) + " " + text(info.phoneText) + " "
				+ text(info.shopkeeperText));
		// Collecting also works from the info tab, here with a logged-in user.
		info.collectButton.performClick();
		await(() -> "已收藏".equals(text(info.collectButton)));
		info.getView().findViewById(R.id.store_contactseller_allbaby_lay).performClick();
		// The info tab's all-goods entry switches the store pager to the categories page.
		assertEquals(1, ((ViewPager) store.findViewById(R.id.store_pager)).getCurrentItem());
		info.getView().findViewById(R.id.store_contactseller_discount_lay).performClick();
		assertEquals("store_discount_product", started(store, CommonGoodsListActivity.class, "FROM_LAY"));
	}

	@Test
	public void storeInfoDialsShowsQrHoursAndNavigates() {
		HomeStoreActivity store = store(launch(), 0);
		View info = fragment(store, StoreInfoFragment.class).getView();
		info.findViewById(R.id.store_service_telephone_log).performClick();
		Intent dial = shadowOf(store).getNextStartedActivity();
		// The shop's phone goes out as a tel: URI in an ACTION_DIAL intent.
		assertEquals(Intent.ACTION_DIAL + " tel:0571-81110001", dial.getAction() + " " + dial.getData());
		info.findViewById(R.id.store_qrcode_log).performClick();
		Intent qr = shadowOf(store).getNextStartedActivity();
		assertEquals(BarCodeTestActivity.class.getName(), qr.getComponent().getClassName());
		// The QR screen gets the shop's uid, name and logo URL, the URL built on the test server's
		// base address.
		assertEquals("1 优衣坊 " + server.base() + "/img/shop1_logo.png",
				qr.getStringExtra("uid") + " " + qr.getStringExtra("app_name") + " " + qr.getStringExtra("app_log"));
		info.findViewById(R.id.store_business_hours).performClick();
		// The hours dialog puts each time range on its own line with tab padding, two ranges here.
		assertEquals("\t\t09:00\t\t~\t\t12:00\n\t\t14:00\t\t~\t\t22:00\n",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		info.findViewById(R.id.store_introduce_address_content).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent map = shadowOf(store).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The URI carries the address percent-encoded, so it is compared through Uri.encode.
		assertTrue(map.getData().toString().contains(android.net.Uri.encode("文三路100号一楼")));
	}

	@Test
	public void storeWithoutHoursIsOpenAroundTheClock() {
		HomeStoreActivity store = store(launch(), 1);
		// Shop 1 has no hours: its header shows "已打烊" while the hours dialog gives the 24-hour
		// text.
		assertEquals("已打烊", text(fragment(store, StoreHomeFragment.class).business));
		fragment(store, StoreInfoFragment.class).getView().findViewById(R.id.store_business_hours).performClick();
		assertEquals("\t\t24小时营业", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
