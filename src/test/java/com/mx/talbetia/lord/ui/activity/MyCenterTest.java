/*
 * Robolectric tests for the account tab of HomeShopActivity and the integral list it leads to, run
 * against the server fixture from StoreTestBase. Each test first sets the shared main field
 * through launch, login or loginAs, and the helpers read views from it. tap returns the intent a
 * click started, so a test can check both the target screen and its extras. assertGuest holds the
 * guest-state checks that are reused after a failed login and after logout. The integral list
 * tests scroll to the list's end or drag its refresh view, then wait with await for the
 * asynchronous loads to settle.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.store45142.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import config.AppConfig;
import session.UserSession;

public class MyCenterTest extends StoreTestBase {
	/**
	 * The five order-state badge texts, which assertGuest expects to read "0"; the tappable rows
	 * they sit in have separate ids (mycenter_state_nopay and so on).
	 */
	private static final int[] COUNTS = { R.id.mycenter_state_nopay_num, R.id.mycenter_state_nodelivery_num,
			R.id.mycenter_state_nogoods_num, R.id.mycenter_state_noevaluation_num, R.id.mycenter_state_norefund_num };
	/**
	 * Set at the start of every test; each helper reads it, so calling one before it is set throws
	 * NullPointerException.
	 */
	private HomeShopActivity main;

	/**
	 * Casts to TextView, so an id of any other kind of view throws ClassCastException.
	 */
	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private int shown(int id) {
		return main.findViewById(id).getVisibility();
	}

	/** Taps the view of the main window and returns the screen it started (null for none). */
	private Intent tap(int id) {
		main.findViewById(id).performClick();
		// getNextStartedActivity takes the oldest pending intent off the shadow's queue, so each
		// started screen is returned once and a click that starts nothing returns null.
		return shadowOf(main).getNextStartedActivity();
	}

	private void assertOpens(Intent intent, Class<?> type) {
		// Only the component's class name is compared; a null intent fails here with
		// NullPointerException instead of an assertion message.
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}

	private void assertGuest() {
		assertEquals(main.getString(R.string.the_login), text(R.id.mycenter_editor_btn));
		assertEquals(main.getString(R.string.tourists), text(R.id.mall_myaccount_num));
		ImageView head = (ImageView) main.findViewById(R.id.mall_mycenter_head_image);
		// getCreatedFromResId gives the resource id the drawable was made from; any other image
		// reports a different id and fails this check.
		assertEquals(R.drawable.head, shadowOf(head.getDrawable()).getCreatedFromResId());
		for (int id : COUNTS) {
			assertEquals("0", text(id));
		}
		assertEquals(View.GONE, shown(R.id.the_gold_lay));
	}

	@Test
	public void guestMeTab() {
		main = launch();
		// Switches to the account tab before checking it.
		main.findViewById(R.id.myCenter_title).performClick();
		assertGuest();
		// INVISIBLE rather than GONE, so the hidden integral label keeps its space in the layout.
		assertEquals(View.INVISIBLE, shown(R.id.my_qmjf));
		assertOpens(tap(R.id.mycenter_editor_btn), LoginActivity.class);
	}

	@Test
	public void loginShowsAccountCountsIntegralAndGold() {
		main = loginAs("13800000001", "123456");
		assertEquals(main.getString(R.string.set_up), text(R.id.mycenter_editor_btn));
		assertEquals("13800000001", text(R.id.mall_myaccount_num));
		// The counts come back as 2.0, 1.0 and 3.0.
		assertEquals("2", text(R.id.mycenter_state_nopay_num));
		assertEquals("1", text(R.id.mycenter_state_nodelivery_num));
		assertEquals("3", text(R.id.mycenter_state_nogoods_num));
		assertEquals("0", text(R.id.mycenter_state_noevaluation_num));
		assertEquals("0", text(R.id.mycenter_state_norefund_num));
		// The integral label is built from a prefix and the user's points, and the gold amount has
		// two decimals.
		assertEquals("积分：88", text(R.id.my_qmjf));
		assertEquals(View.VISIBLE, shown(R.id.the_gold_lay));
		assertEquals("100.00", text(R.id.the_gold));
		assertEquals(View.VISIBLE, shown(R.id.goto_recharge));
		ImageView head = (ImageView) main.findViewById(R.id.mall_mycenter_head_image);
		// The avatar loads asynchronously, so await polls until the drawable is no longer the head
		// placeholder.
		await(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.head);
	}

	@Test
	public void aMissingOrNonNumericCountLeavesItsBadge() {
		// Both changes to user 1's orderstatus row are made before login, so the first load
		// already sees them: "wait" is removed and "road" becomes a non-numeric value.
		server.find("orderstatus", "user", "1").remove("wait");
		server.find("orderstatus", "user", "1").put("road", "无");
		main = loginAs("13800000001", "123456");
		// Once nopay reads "2" the reply has been handled; the other two badges keeping "0" shows
		// that a missing or unparsable count is left alone.
		await(() -> "2".equals(text(R.id.mycenter_state_nopay_num)));
		assertEquals("0", text(R.id.mycenter_state_nodelivery_num));
		assertEquals("0", text(R.id.mycenter_state_nogoods_num));
	}

	@Test
	public void wrongPasswordStaysGuest() {
		main = loginAs("13800000001", "000000");
		assertNull(UserSession.userInfo);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertGuest();
	}

	@Test
	public void payTypeOneHidesRechargeAndEmptyCountsOpenNothing() {
		// The second account has pay type one and no pending orders, so recharge is hidden and the
		// state rows have nothing to open.
		main = loginAs("13800000002", "654321");
		assertEquals(View.INVISIBLE, shown(R.id.goto_recharge));
		assertEquals("5.00", text(R.id.the_gold));
		assertEquals(View.INVISIBLE, shown(R.id.my_qmjf));
		for (int id : new int[] { R.id.mycenter_state_nopay, R.id.mycenter_state_nodelivery, R.id.mycenter_state_nogoods }) {
			assertNull(tap(id));
			assertEquals(main.getString(R.string.toast_reminder_colourful8), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void rowsOpenTheirScreens() {
		main = loginAs("13800000001", "123456");
		// The "from" and "status" extras expected for each row, in the same order as stateRows.
		String[][] states = { { "home_unpay", "1" }, { "home_wait", "2" }, { "home_road", "3" } };
		int[] stateRows = { R.id.mycenter_state_nopay, R.id.mycenter_state_nodelivery, R.id.mycenter_state_nogoods };
		for (int i = 0; i < 3; i++) {
			Intent order = tap(stateRows[i]);
			assertOpens(order, MyOrderActivity.class);
			assertEquals(states[i][0], order.getStringExtra("from"));
			assertEquals(states[i][1], order.getStringExtra("status"));
		}
		// Even when logged in, the evaluation row opens nothing and shows the reminder toast.
		assertNull(tap(R.id.mycenter_state_noevaluation));
		assertEquals(main.getString(R.string.toast_reminder_colourful8), ShadowToast.getTextOfLatestToast());
		assertOpens(tap(R.id.mall_myaddress), AddressActivity.class);
		assertEquals("home_alllist", tap(R.id.mall_myorder).getStringExtra("from"));
		assertEquals("StoreCollection", tap(R.id.mall_mystore).getStringExtra("from"));
		Intent goods = tap(R.id.mall_myproduct);
		assertOpens(goods, MyCollectionActivity.class);
		assertEquals("GoodsCollection", goods.getStringExtra("from"));
		assertEquals("shop_message", tap(R.id.mall_mymessage_box).getStringExtra("FROM_LAY"));
		// The news and movie rows pass on the URLs that UserSession.urls holds for the logged-in
		// user.
		assertEquals(UserSession.urls.get("news"), tap(R.id.mall_mythefood).getStringExtra("addressUrl"));
		assertEquals(UserSession.urls.get("movie"), tap(R.id.mall_mylatest_movie).getStringExtra("addressUrl"));
		assertOpens(tap(R.id.mall_myafter_service), AfterServiceActivity.class);
		assertOpens(tap(R.id.mall_myabout_our), AboutOurActivity.class);
		Intent recharge = tap(R.id.goto_recharge);
		assertOpens(recharge, GotoRechargeActivity.class);
		// This account's pay type, "2", is passed to the recharge screen; the pay type one account
		// in the test above hides this entry instead.
		assertEquals("2", recharge.getStringExtra("pay_type"));
		assertOpens(tap(R.id.recharge_record), IRechargeRecordListActivity.class);
		assertOpens(tap(R.id.my_indiana_records), IndianaRecordsListActivity.class);
		assertOpens(tap(R.id.mall_universal_service), UniversalServiceListActivtiy.class);
		String[] types = { "Camera", "Photo" };
		int[] buttons = { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE };
		for (int i = 0; i < 2; i++) {
			// Tapping the avatar starts nothing at first; it only shows a picker dialog.
			assertNull(tap(R.id.mall_mycenter_head_image));
			ShadowAlertDialog.getLatestAlertDialog().getButton(buttons[i]).performClick();
			// The main looper is idled so the work the dialog button posts runs before the started
			// intent is read; the negative button gives "Camera" and the positive one "Photo".
			shadowOf(Looper.getMainLooper()).idle();
			Intent picture = shadowOf(main).getNextStartedActivity();
			assertOpens(picture, ShearPicturesActivity.class);
			assertEquals(types[i], picture.getStringExtra("type"));
		}
	}

	@Test
	public void guestRowsOpenLogin() {
		main = launch();
		// For a guest, every one of these rows opens login.
		for (int id : new int[] { R.id.mall_myaddress, R.id.mall_myorder, R.id.mall_mystore, R.id.mall_myproduct,
				R.id.mall_mycenter_head_image, R.id.goto_recharge, R.id.recharge_record, R.id.my_indiana_records }) {
			assertOpens(tap(id), LoginActivity.class);
		}
		// For a guest, a state row opens nothing, not even login.
		assertNull(tap(R.id.mycenter_state_nopay));
	}

	@Test
	public void logOutReturnsToGuest() {
		main = loginAs("13800000001", "123456");
		main.findViewById(R.id.mycenter_editor_btn).performClick();
		// When logged in, the editor button opens a popup window, and the logout item is found in
		// its content view through the application's shadow.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.me_settings_logout).performClick();
		settle();
		assertNull(UserSession.userInfo);
		assertGuest();
		assertEquals(View.INVISIBLE, shown(R.id.my_qmjf));
	}

	/** Logs in and opens the integral list from the home tab's quick entry (after the server forgets tokens if asked). */
	private GameIntegralListActivity openIntegralList(boolean expire) {
		main = login();
		if (expire) {
			// Clearing the server's tokens makes the stored login token unknown, so the list
			// request is answered as an expired login.
			server.tokens.clear();
		}
		main.findViewById(R.id.quick_collection).performClick();
		return next(main, GameIntegralListActivity.class);
	}

	/** Brings the list's end into view and reports the scroll coming to rest. */
	private static void scrollToEnd(GameIntegralListActivity list) {
		// Robolectric does not scroll by itself: the test selects the last row, idles so the list
		// lays out, and then calls the scroll listener with SCROLL_STATE_IDLE, which is what asks
		// for the next page.
		list.listView.setSelection(list.listView.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list.listView).getOnScrollListener().onScrollStateChanged(list.listView,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Drags the list down from its top and lets go. */
	private static void pull(View view) {
		// All events use one timestamp. The finger goes down at y=10, moves in 20 px steps from 30
		// to 990 and lifts at 1000, a drag much longer than the list's height.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 1000; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
	}

	@Test
	public void integralListPagesByLastIdAndRefreshes() {
		GameIntegralListActivity list = openIntegralList(false);
		await(() -> list.adapter != null);
		// The first page holds 6 rows; the next page adds 2, and the seventh row (index 6) has id
		// "7", so paging continues after the last id loaded.
		assertEquals(6, UserSession.integralList.size());
		scrollToEnd(list);
		await(() -> UserSession.integralList.size() == 8);
		assertEquals("7", UserSession.integralList.get(6).get("id"));
		scrollToEnd(list);
		// A third page returns nothing, so hasMore turns false and the error and refresh views
		// show, with the list still at 8 rows.
		await(() -> !list.hasMore);
		assertEquals(View.VISIBLE, list.errorView.getVisibility());
		assertEquals(View.VISIBLE, list.refreshView.getVisibility());
		assertEquals(8, UserSession.integralList.size());
		// The list is put back at its top first, so the drag counts as a pull to refresh.
		list.listView.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pull(list.refreshView);
		await(() -> !list.isLoading);
		assertEquals(6, UserSession.integralList.size());
		// After the refresh the list is back to the first page's 6 rows, page holds 2 and the
		// error view is hidden.
		assertEquals(2, list.page);
		assertEquals(View.GONE, list.errorView.getVisibility());
		list.listView.getChildAt(0).performClick();
		Intent round = shadowOf(list).getNextStartedActivity();
		assertOpens(round, GameRoundListActivity.class);
		assertEquals("1", round.getStringExtra("id"));
		assertEquals(UserSession.integralList.get(0).get("name"), round.getStringExtra("title"));
		// Once the session's userInfo is cleared, the same row opens login instead of the round
		// list.
		UserSession.userInfo = null;
		list.listView.getChildAt(0).performClick();
		assertOpens(shadowOf(list).getNextStartedActivity(), LoginActivity.class);
	}

	@Test
	public void integralListEmptyForAMallWithoutRows() {
		// Both mall ids are set before the list opens, so its first request goes to mall "2",
		// which has no rows.
		AppConfig.mid = "2";
		AppConfig.qmsgMid = "2";
		GameIntegralListActivity list = openIntegralList(false);
		await(() -> !list.isLoading);
		assertEquals(View.VISIBLE, list.emptyView.getVisibility());
		assertEquals(View.GONE, list.refreshView.getVisibility());
	}

	@Test
	public void expiredLoginShowsTheLoginView() {
		GameIntegralListActivity list = openIntegralList(true);
		// The login view shows up asynchronously with the expiry message, and the refresh and
		// empty views stay hidden.
		await(() -> list.loginView.getVisibility() == View.VISIBLE);
		assertEquals("登录已过期，请重新登录", ((TextView) list.findViewById(R.id.me_integral_login_text)).getText().toString());
		assertEquals(View.GONE, list.refreshView.getVisibility());
		assertNotEquals(View.VISIBLE, list.emptyView.getVisibility());
	}
}
