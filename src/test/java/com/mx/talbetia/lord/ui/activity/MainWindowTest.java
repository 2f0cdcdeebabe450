/*
 * Robolectric tests of the main shop window against the fake server. They cover bottom-tab
 * highlighting, outer and inner pager swipes, the session filled at start, saved-account login,
 * the gold popup that a HINT request shows, the back-key toast, the cart icon, the pull-door ad
 * reached from the welcome screen, and how the PayTask request task reports status codes and
 * failures. Shared helpers build touch sequences dispatched through the window, read
 * GoldDropView's private animator, and encode request bodies the way the app sends them.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mx.store45142.R;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.talbetia.lord.common.util.RequestEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import api.ApiConfig;
import callback.TaskCallback;
import config.AppConfig;
import data.DataMap;
import pay.PayTask;
import session.UserSession;
import widget.GoldDropView;

public class MainWindowTest extends StoreTestBase {
	/**
	 * ARGB text color expected on a selected tab; unselected tabs are expected in white.
	 */
	private static final int SELECTED = 0xff66D5DE;

	private static int icon(TextView tab) {
		// Index 1 of getCompoundDrawables is the top drawable, the tab's icon.
		return shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId();
	}

	private static void drag(View view, int fromX, int fromY, int toX, int toY) {
		// Going through dispatchTouchEvent lets parents intercept, unlike HomeTabTest's direct
		// onTouchEvent. Event times rise from 0 to 20 ms so the drag has a duration.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	private static boolean animating(GoldDropView view) throws Exception {
		// The animator is private, so it is read by reflection; isStarted stays true until the
		// animation ends or is cancelled.
		java.lang.reflect.Field field = GoldDropView.class.getDeclaredField("animator");
		field.setAccessible(true);
		return ((ValueAnimator) field.get(view)).isStarted();
	}

	/** Logs in, then restarts the mall as an area change does: the new main window asks HINT (frames only as time passes). */
	private HomeShopActivity hinted() {
		HomeShopActivity main = login();
		// With frames paused, the main looper only moves forward when idleFor is called below, 16
		// ms per poll.
		ShadowChoreographer.setPaused(true);
		// Selecting tab 2 and following HomeActivity back to a new HomeShopActivity reproduces the
		// restart.
		main.onTabSelected(2);
		HomeShopActivity again = next(next(main, HomeActivity.class), HomeShopActivity.class);
		await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			return again.popupWindow != null && again.popupWindow.isShowing();
		});
		return again;
	}

	private static String send(String request, String key, String value) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// The body nests the key and value under "param" beside the request name, and is then
		// encoded as the app's tasks expect.
		param.put(key, value);
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("request", request);
		p.put("param", param);
		return RequestEncoder.encode(p);
	}

	private static class Seen implements TaskCallback {
		/**
		 * Stays null until a callback fires, so await can poll it.
		 */
		String how;

		@Override
		public void onSuccess() {
			how = "success";
		}

		@Override
		public void onFailure() {
			how = "failure";
		}
	}

	@Test
	public void tabsAndSwipeSwitchPagesAndHighlightTheTab() {
		HomeShopActivity main = launch();
		TextView home = main.findViewById(R.id.home_page_title);
		TextView category = main.findViewById(R.id.category_title);
		TextView middle = main.findViewById(R.id.home_middle_column);
		android.support.v4.view.ViewPager pager = main.findViewById(R.id.pager);
		// At launch the home tab already shows its selected icon.
		assertEquals(R.drawable.home_page_log2, icon(home));

		category.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.category_log2, icon(category));
		assertEquals(SELECTED, category.getCurrentTextColor());
		assertEquals(R.drawable.home_page_log, icon(home));
		assertEquals(Color.WHITE, home.getCurrentTextColor());

		// Frames are drawn first so the pager has a size before it is dragged.
		drawFrames(main);
		drag(pager, 300, 100, 20, 100);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(R.drawable.home_middle_column_log2, icon(middle));
		assertEquals(R.drawable.category_log, icon(category));
	}

	/** Swipes right to left across the middle of the view, through the window as a finger would. */
	private static void swipeAcross(HomeShopActivity main, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		int y = at[1] + view.getHeight() / 2;
		// The drag runs from 80% to 10% of the view's width at its vertical middle, given in
		// window coordinates and sent to the decor view, so the whole touch chain decides which
		// pager takes it.
		drag(main.getWindow().getDecorView(), at[0] + view.getWidth() * 4 / 5, y, at[0] + view.getWidth() / 10, y);
	}

	@Test
	public void aSwipeOnInnerPagersTurnsThemAndElsewhereTurnsTheTabs() {
		HomeShopActivity main = launch();
		android.support.v4.view.ViewPager tabs = main.findViewById(R.id.pager);
		MallHomeFragment home = ReflectionHelpers.getField(main, "homeFragment");
		await(() -> home.loaded && home.goodsListView.getAdapter() != null);
		// Starting from page 0 makes the expected result page 1; the outer pager staying at 0
		// shows that the inner pager took the swipe.
		home.viewPager.setCurrentItem(0, false);
		swipeAcross(main, home.viewPager);
		assertEquals(1, home.viewPager.getCurrentItem());
		assertEquals(0, tabs.getCurrentItem());

		main.findViewById(R.id.home_middle_column).performClick();
		drawFrames(main);
		PanicBuyingFragment middle = ReflectionHelpers.getField(main, "middleFragment");
		// The middle tab's ad pager is only swiped once its ads have loaded.
		await(() -> middle.adLoaded);
		settle();
		middle.viewPager.setCurrentItem(0, false);
		swipeAcross(main, middle.viewPager);
		assertEquals(1, middle.viewPager.getCurrentItem());
		assertEquals(2, tabs.getCurrentItem());

		swipeAcross(main, middle.getView().findViewById(R.id.goods_list));
		// The goods list is not a pager, so the same swipe turns the outer tabs from 2 to 3.
		assertEquals(3, tabs.getCurrentItem());
	}

	@Test
	public void startFillsTheSessionFromTheMall() {
		launch();
		await(() -> UserSession.contactInfo != null && UserSession.urls != null && UserSession.appLogo != null
				&& UserSession.locationList != null);
		assertEquals("全民商城", UserSession.mallService.get("name"));
		assertEquals("0571-88886666", UserSession.contactInfo.get("phone"));
		assertEquals("杭州市西湖区文三路100号", UserSession.contactInfo.get("address"));
		assertEquals(server.base() + "/web/news", UserSession.urls.get("news"));
		assertEquals(server.base() + "/web/movie", UserSession.urls.get("movie"));
		assertEquals(server.base() + "/img/mall_logo.png", UserSession.appLogo);
		assertEquals("西湖区", UserSession.locationList.get(0).get("name"));
		assertEquals(2, UserSession.locationList.size());
	}

	@Test
	public void outsideTheQmsgEditionNoAreasAndNoSavedLogin() {
		AppConfig.qmsgMid = "2";
		// The saved, checked login is stored, yet with qmsgMid "2" no login happens and no area
		// list loads.
		PreferenceHelper.getInstance().getEditor().putString("phone_account", "13800000001")
				.putString("pwd_account", "123456").putBoolean("check_box_login", true).commit();
		launch();
		await(() -> UserSession.appLogo != null);
		assertNull(UserSession.locationList);
		assertNull(UserSession.userInfo);
	}

	@Test
	public void savedAccountLogsInWithItsToken() {
		login();
		// The session token must be one the fake server issued.
		assertTrue(server.tokens.containsKey(UserSession.userInfo.get("token")));
		assertEquals("1", UserSession.userInfo.get("cid"));
		assertEquals(server.base() + "/img/user1.png", UserSession.userInfo.get("logo"));
	}

	@Test
	public void wrongPasswordStaysGuestAndSaysSo() {
		PreferenceHelper.getInstance().getEditor().putString("phone_account", "13800000001")
				.putString("pwd_account", "000000").putBoolean("check_box_login", true).commit();
		launch();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(UserSession.userInfo);
	}

	@Test
	public void goldPopupCloseButtonStopsTheGold() throws Exception {
		HomeShopActivity main = hinted();
		assertTrue(animating(main.goldView));
		main.popupWindow.getContentView().findViewById(R.id.btn_ikow).performClick();
		assertFalse(main.popupWindow.isShowing());
		assertFalse(animating(main.goldView));
	}

	@Test
	public void goldPopupPositiveButtonStopsTheGold() throws Exception {
		HomeShopActivity main = hinted();
		main.popupWindow.getContentView().findViewById(R.id.positiveButton).performClick();
		assertFalse(main.popupWindow.isShowing());
		assertFalse(animating(main.goldView));
	}

	@Test
	public void expiredTokenShowsNoGoldPopup() {
		// A token the server does not know leaves the popup uncreated after start.
		UserSession.userInfo = new DataMap<String, String>();
		UserSession.userInfo.put("token", "gone");
		HomeShopActivity main = launch();
		settle();
		assertNull(main.popupWindow);
	}

	@Test
	public void backOnceAsksAgainToExit() {
		HomeShopActivity main = launch();
		// The first back press is consumed, returning true, and only shows the exit hint.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出《全民商城》", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cartTabShowsItemsForTheAccountsCount() {
		HomeShopActivity main = login();
		TextView cart = main.findViewById(R.id.shopping_cart_title);
		assertEquals(R.drawable.shopping_cart_log, icon(cart));
		// The cart count is stored under the account's phone number; switching to another tab
		// refreshes the cart icon to the variant with items.
		PreferenceHelper.getInstance().getEditor().putInt("13800000001", 2).commit();
		main.findViewById(R.id.category_title).performClick();
		assertEquals(R.drawable.shopping_cart_log3, icon(cart));
		cart.performClick();
		assertEquals(R.drawable.shopping_cart_log2, icon(cart));
	}

	/** Caches the ad list and its picture as the welcome screen does, and opens the main window from it. */
	private HomeShopActivity fromWelcomeWithAd(String picture) throws Exception {
		// Puts the picture in the image loader's disk cache under its URL, read from the fake
		// server, because the door only opens when that cache holds the picture.
		MyApplication.getInstance().imageLoader.getDiskCache().save(picture, new URL(picture).openStream(), null);
		PreferenceHelper.getInstance().getEditor().putString("guang_gao", "{\"result\":[{\"picture\":\"" + picture
				+ "\",\"link\":\"" + server.base() + "/web/ad1\"}]}").commit();
		Intent intent = new Intent(MyApplication.getInstance(), HomeShopActivity.class).putExtra("from", "welcome");
		// setup runs the activity through create, start and resume, with from set to "welcome".
		return Robolectric.buildActivity(HomeShopActivity.class, intent).setup().get();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pullDoorShowsTheAdsPicture() throws Exception {
		String picture = server.base() + "/img/ad1.png";
		View door = fromWelcomeWithAd(picture).findViewById(R.id.myImage);
		// NATIVE graphics mode makes draw produce real pixels. The door's pixel at (5, 5) is
		// compared with the picture's top-left pixel.
		Bitmap shot = Bitmap.createBitmap(door.getWidth(), door.getHeight(), Bitmap.Config.ARGB_8888);
		door.draw(new Canvas(shot));
		assertEquals(BitmapFactory.decodeStream(new URL(picture).openStream()).getPixel(0, 0), shot.getPixel(5, 5));
	}

	@Test
	public void pullDoorShowsTheAdSlidesAwayAndOpensItsLink() throws Exception {
		HomeShopActivity main = fromWelcomeWithAd(server.base() + "/img/ad1.png");
		View door = main.findViewById(R.id.myImage);
		assertEquals(View.VISIBLE, door.getVisibility());

		main.findViewById(R.id.btn_hint).performClick();
		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), link.getComponent().getClassName());
		// The hint button opens the ad's link in HtmlActivity.
		assertEquals(server.base() + "/web/ad1", link.getStringExtra("addressUrl"));

		// A 50-pixel pull springs back: scrollY returns to 0 and the door stays visible.
		drag(door, 5, 400, 5, 350);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, door.getScrollY());
		assertEquals(View.VISIBLE, door.getVisibility());
		// A 350-pixel pull slides the door away; idleFor lets the animation finish before the
		// check.
		drag(door, 5, 400, 5, 50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, door.getVisibility());
	}

	@Test
	public void pullDoorStaysShutWithoutTheCachedPictureOrAnyAd() {
		String uncached = "{\"result\":[{\"picture\":\"" + server.base() + "/img/none.png\",\"link\":\"\"}]}";
		// Two cases: a picture that was never cached, and an empty ad list; both keep the door and
		// the hint button hidden.
		for (String ads : new String[] { uncached, "{\"result\":[]}" }) {
			PreferenceHelper.getInstance().getEditor().putString("guang_gao", ads).commit();
			Intent intent = new Intent(MyApplication.getInstance(), HomeShopActivity.class).putExtra("from", "welcome");
			HomeShopActivity main = Robolectric.buildActivity(HomeShopActivity.class, intent).setup().get();
			assertEquals(View.GONE, main.findViewById(R.id.myImage).getVisibility());
			assertEquals(View.GONE, main.findViewById(R.id.btn_hint).getVisibility());
		}
	}

	@Test
	public void answersBecomeDataMapsListsAndDoubles() {
		launch();
		await(() -> UserSession.locationList != null);
		assertTrue(UserSession.locationList instanceof ArrayList);
		assertTrue(UserSession.locationList.get(0) instanceof DataMap);
		// Parsed JSON numbers arrive as Double, so uid 1 reads as 1.0; objects become DataMap and
		// arrays ArrayList.
		assertEquals(1.0, UserSession.locationList.get(0).get("uid"));
	}

	@Test
	public void taskBaseReportsExpiredTokensAndFailures() {
		HomeShopActivity main = launch();
		PayTask expired = new PayTask("", main, null, send("HINT", "token", "gone"), ApiConfig.hintUrl);
		Seen seen = new Seen();
		expired.execute(seen);
		await(() -> seen.how != null);
		// An expired token still ends in onSuccess; the status 1003 and the message are left on
		// statusCode and message for the caller.
		assertEquals("success", seen.how);
		assertEquals(1003, expired.statusCode);
		assertEquals("登录已过期，请重新登录", expired.message);

		Seen page = new Seen();
		// A web page address instead of an API, and a closed port on localhost, must both end in
		// onFailure.
		new PayTask("", main, null, send("HINT", "token", "gone"), server.base() + "/web/x").execute(page);
		Seen closed = new Seen();
		new PayTask("", main, null, send("HINT", "token", "gone"), "http://localhost:1/api").execute(closed);
		await(() -> page.how != null && closed.how != null);
		assertEquals("failure", page.how);
		assertEquals("failure", closed.how);
	}
}
