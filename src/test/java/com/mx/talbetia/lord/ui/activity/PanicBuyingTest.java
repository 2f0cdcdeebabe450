/*
 * Robolectric tests for PanicBuyingFragment on the home screen and for the panic-buy order flow
 * through MyPBCheckOrderActivity, IndianaRecordsListActivity and AddressActivity, all against the
 * server fixture. The helpers click views, answer the latest AlertDialog and idle the main looper.
 * confirm clears the toast record before answering, so it can wait for the toast that the
 * resulting request ends with. order logs in, taps the first panic-buy row and waits until the
 * order screen knows its maximum count; submit picks a pay-type radio button and confirms. frames
 * moves the looper forward 16 ms on each poll, for screens that only change as time passes.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store45142.R;
import com.mx.talbetia.lord.common.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import session.UserSession;

public class PanicBuyingTest extends StoreTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void answer(boolean positive) {
		// Casts the latest dialog to AlertDialog; the looper is then idled so any work the
		// button's listener posts runs before the caller checks the result.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(positive ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Confirms the latest dialog and returns the toast that its requests end with. */
	private String confirm() {
		// Without this reset, an older toast would end the wait before the new request has
		// answered.
		ShadowToast.reset();
		answer(true);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		// Takes the intent that from started most recently and not yet consumed, then builds that
		// activity and runs it through setup.
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
	}

	/** Awaits done while frames pass (the gold falls only as time passes). */
	private void frames(BooleanSupplier done) {
		await(() -> {
			// 16 ms per poll is about one frame, which lets timed animations and posted work move
			// forward.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			return done.getAsBoolean();
		});
	}

	/** Logs in, opens the first panic-buy row and waits for CHECHORDER. */
	private MyPBCheckOrderActivity order() {
		HomeShopActivity main = login();
		PanicBuyingFragment f = fragment(main, PanicBuyingFragment.class);
		await(() -> f.adapter != null);
		f.adapter.getView(0, null, f.goodsList).performClick();
		MyPBCheckOrderActivity order = next(main, MyPBCheckOrderActivity.class);
		// maxCount becomes positive only once the order details have arrived.
		await(() -> order.maxCount > 0);
		return order;
	}

	private String submit(MyPBCheckOrderActivity order, int radio) {
		click(order, radio);
		click(order, R.id.submit_order);
		return confirm();
	}

	@Test
	public void adsFillThePagerTurnAndOpen() {
		HomeShopActivity main = launch();
		PanicBuyingFragment f = fragment(main, PanicBuyingFragment.class);
		await(() -> f.adLoaded);
		// Three ads give three pager pages and three indicator children in viewGroup_imag.
		assertEquals(3, f.viewPager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) f.getView().findViewById(R.id.viewGroup_imag)).getChildCount());
		assertEquals(server.base() + "/web/panic_intro", f.url);
		// Waits for the pager to turn to page 1 by itself before clicking its last child, which
		// opens the first ad's URL.
		await(() -> f.viewPager.getCurrentItem() == 1);
		f.viewPager.getChildAt(f.viewPager.getChildCount() - 1).performClick();
		Intent ad = shadowOf(main).getNextStartedActivity();
		assertEquals(HtmlGraphicDetailsActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals(server.base() + "/web/panic_ad1", ad.getStringExtra("strUrl"));
	}

	@Test
	public void fourAdsTurnInOrderEveryTwoSeconds() {
		// Adds a copy of the first ad, so there are four.
		server.table("panic_ads").add(server.table("panic_ads").get(0));
		HomeShopActivity main = launch();
		click(main, R.id.home_middle_column);
		PanicBuyingFragment f = fragment(main, PanicBuyingFragment.class);
		await(() -> f.adLoaded);
		assertTurnsEveryTwoSeconds(f.viewPager);
	}

	@Test
	public void withoutAdsAPlaceholderAndTheUpgradingToast() {
		server.table("panic_ads").clear();
		server.table("panic_malls").clear();
		HomeShopActivity main = launch();
		PanicBuyingFragment f = fragment(main, PanicBuyingFragment.class);
		await(() -> f.adLoaded);
		// With both tables empty, the pager shows one placeholder page, and the introduction entry
		// shows the upgrade toast instead of opening anything.
		assertEquals(1, f.viewPager.getAdapter().getCount());
		click(main, R.id.play_introduction);
		assertEquals(main.getString(R.string.decoration_upgrade), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void listPagesReloadsAndHeadlinesScroll() {
		PanicBuyingFragment f = fragment(launch(), PanicBuyingFragment.class);
		await(() -> f.adapter != null && f.headlinesView.getCurrentView() != null);
		// The first page holds 5 goods, and the headline masks the middle of the phone number.
		assertEquals(5, f.adapter.getCount());
		String first = ((TextView) f.headlinesView.getCurrentView()).getText().toString();
		assertTrue(first, first.contains("138****0002"));
		// Three seconds of looper time flip the headline to the next record.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(((TextView) f.headlinesView.getCurrentView()).getText().toString().contains("139****1234"));

		ListView list = f.goodsList;
		// Selects the last row, gives the list a 480×800 layout so the selection takes effect, and
		// fires SCROLL_STATE_IDLE, which the fragment's listener pages on. The first run brings
		// the count to 7, and the second finds nothing more and shows noGoodsText.
		Runnable end = () -> {
			list.setSelection(list.getCount() - 1);
			list.layout(0, 0, 480, 800);
			shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		};
		end.run();
		await(() -> f.adapter.getCount() == 7);
		end.run();
		await(() -> f.noGoodsText.getVisibility() == View.VISIBLE);
		list.setSelection(0);
		list.layout(0, 0, 480, 800);
		// Each pair is an action and a y position, sent at x=100: down at the top, then moves to
		// 10, 400 and 800, then up at 800.
		int[][] pull = { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 10 }, { MotionEvent.ACTION_MOVE, 400 },
				{ MotionEvent.ACTION_MOVE, 800 }, { MotionEvent.ACTION_UP, 800 } };
		for (int[] e : pull) {
			f.refreshView.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
		}
		// Right after the pull, the goods cache is already cleared, and the reload brings back the
		// first 5 rows with noGoodsText hidden.
		assertNull(UserSession.goodsCache);
		await(() -> f.adapter != null && f.adapter.getCount() == 5 && f.noGoodsText.getVisibility() == View.GONE);
	}

	@Test
	public void theFiveEntriesOpenTheirScreens() {
		HomeShopActivity main = launch();
		PanicBuyingFragment f = fragment(main, PanicBuyingFragment.class);
		await(() -> f.adLoaded);
		int[] ids = { R.id.the_sun, R.id.play_introduction, R.id.five_yuan, R.id.ten_yuan, R.id.latest_announcement };
		Class<?>[] screens = { TheSunActivity.class, HtmlGraphicDetailsActivity.class, PanicBuyingActivity2.class,
				PanicBuyingActivity2.class, IRecordsAnnouncedListActivity.class };
		String[] extras = { null, server.base() + "/web/panic_intro", "5", "10", null };
		for (int i = 0; i < ids.length; i++) {
			click(main, ids[i]);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// The introduction entry (index 1) passes its URL as "strUrl"; the others pass "type",
			// which is null for the sun and announcement screens.
			String extra = i == 1 ? intent.getStringExtra("strUrl") : intent.getStringExtra("type");
			assertEquals(extras[i], extra);
		}
	}

	@Test
	public void secondShowingSendsHintAndTheGoldPopupCloses() {
		// The choreographer is paused so frame callbacks run only as frames advances the looper;
		// the saved phone, password and check_box_login make the app log in by itself on start.
		ShadowChoreographer.setPaused(true);
		PreferenceHelper.getInstance().getEditor().putString("phone_account", "13800000001")
				.putString("pwd_account", "123456").putBoolean("check_box_login", true).commit();
		// HomeActivity is started first, and the HomeShopActivity it launches is built from its
		// started intent.
		ActivityController<HomeShopActivity> c = open(Robolectric.buildActivity(HomeActivity.class).setup().get(),
				HomeShopActivity.class);
		frames(() -> UserSession.userInfo != null && UserSession.userInfo.get("token") != null);
		PanicBuyingFragment f = fragment(c.get(), PanicBuyingFragment.class);
		// No popup on the first showing; each pause and resume afterwards shows it again, and
		// either button closes it.
		assertNull(f.popupWindow);
		for (int button : new int[] { R.id.btn_ikow, R.id.positiveButton }) {
			c.pause().resume();
			frames(() -> f.popupWindow != null && f.popupWindow.isShowing());
			f.popupWindow.getContentView().findViewById(button).performClick();
			assertFalse(f.popupWindow.isShowing());
		}
	}

	@Test
	public void orderPaidFromTheGold() {
		MyPBCheckOrderActivity order = order();
		assertEquals("智能手机", order.goodsDescribe.getText().toString());
		// The item costs ￥1, 40 are left, and the gold label shows the user's 100.
		assertEquals("￥1", order.goodsPrice.getText().toString());
		assertEquals("40", order.remainingNumber.getText().toString());
		assertTrue(order.payTypeButton0.getText().toString().contains("100"));
		// Decreasing from 1 keeps the count at 1, and adding makes it 2 (￥2).
		click(order, R.id.goods_decrease);
		assertEquals("1", order.goodsNum.getText().toString());
		click(order, R.id.goods_add);
		assertEquals("￥2", text(order, R.id.total_sum_check));
		// After the_packet_tail and one add, the count is 10 and the total ￥10.
		click(order, R.id.the_packet_tail);
		click(order, R.id.goods_add);
		assertEquals("10", order.goodsNum.getText().toString());
		assertEquals("￥10", text(order, R.id.total_sum_check));
		assertEquals("支付成功", submit(order, R.id.radioGroupButton0));
		// Paying from gold sets payType "3" and closes the screen; the server's gold drops from
		// 100 to 90.
		assertEquals("3", order.payType);
		assertTrue(order.isFinishing());
		assertEquals("90", server.find("users", "id", "1").get("gold"));
	}

	@Test
	public void tooLittleGoldShowsTheToastInsteadOfTheDialog() {
		// With 20 gold and a price of 5, after the_packet_tail the submit shows havenot_gold right
		// away and no confirm dialog.
		server.find("users", "id", "1").put("gold", "20");
		server.find("panic_items", "bid", "1").put("price", "5");
		MyPBCheckOrderActivity order = order();
		click(order, R.id.the_packet_tail);
		click(order, R.id.radioGroupButton0);
		click(order, R.id.submit_order);
		assertEquals(order.getString(R.string.havenot_gold), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void goldTakenMeanwhileLeavesTheOrderUnpaid() {
		MyPBCheckOrderActivity order = order();
		// The gold is cleared on the server after the order screen has loaded, so the dialog still
		// opens and the server's reply is 金币不足.
		server.find("users", "id", "1").put("gold", "0");
		assertEquals("金币不足", submit(order, R.id.radioGroupButton0));
		assertFalse(order.isFinishing());
	}

	@Test
	public void alipayAnswersUnpaidUnlessTheBillingSaysPaid() {
		MyPBCheckOrderActivity order = order();
		// Button 1 is answered as unpaid; once server.alipayPaid is set, button 2 is answered as
		// paid and the screen closes.
		assertEquals("未支付", submit(order, R.id.radioGroupButton1));
		assertFalse(order.isFinishing());
		server.alipayPaid = true;
		assertEquals("支付成功", submit(order, R.id.radioGroupButton2));
		assertTrue(order.isFinishing());
	}

	@Test
	public void noPayTypeOrAnExpiredLoginIsRefused() {
		MyPBCheckOrderActivity order = order();
		// With no pay type chosen, the dialog still opens, and confirming it brings the 请选择支付方式
		// toast.
		click(order, R.id.submit_order);
		assertEquals("请选择支付方式", confirm());
		server.tokens.clear();
		assertEquals("登录已过期，请重新登录", submit(order, R.id.radioGroupButton0));
		assertFalse(order.isFinishing());
	}

	@Test
	public void wonRecordTakesAnAddress() {
		HomeShopActivity main = login();
		click(main, R.id.my_indiana_records);
		IndianaRecordsListActivity records = next(main, IndianaRecordsListActivity.class);
		await(() -> records.listView.getAdapter() != null);
		assertEquals(2, records.listView.getAdapter().getCount());
		// The record at position 1 opens nothing; the one at position 0 opens the order screen for
		// its prize.
		records.listView.performItemClick(null, 1, 1);
		assertNull(shadowOf(records).getNextStartedActivity());
		records.listView.performItemClick(null, 0, 0);
		ActivityController<MyPBCheckOrderActivity> c = open(records, MyPBCheckOrderActivity.class);
		MyPBCheckOrderActivity order = c.get();
		await(() -> order.goodsDescribe.getText().length() > 0);
		assertEquals("电动牙刷", order.goodsDescribe.getText().toString());
		click(order, R.id.submit_address);
		// Submitting before an address is chosen shows address_cant_be_empty.
		assertEquals(order.getString(R.string.address_cant_be_empty), ShadowToast.getTextOfLatestToast());

		click(order, R.id.edit_btn);
		AddressActivity addresses = next(order, AddressActivity.class);
		await(() -> addresses.listView.getAdapter() != null);
		// Choosing the address at position 1 finishes the address screen.
		addresses.listView.performItemClick(null, 1, 1);
		assertTrue(addresses.isFinishing());
		// The order screen goes through pause, stop, restart and resume, as it would when coming
		// back from AddressActivity, before its address is read.
		c.pause().stop().restart().resume();
		assertEquals("杭州市上城区解放路8号", text(order, R.id.address));
		click(order, R.id.submit_address);
		assertEquals("提交成功", confirm());
		assertTrue(order.isFinishing());
		// After the address is submitted, record 11's status on the server is 已提交地址.
		assertEquals("已提交地址", server.find("panic_records", "id", "11").get("status"));
	}

	@Test
	public void backAsksBeforeLeaving() {
		MyPBCheckOrderActivity order = order();
		// The return button asks first: the negative button keeps the screen open and the positive
		// one finishes it.
		click(order, R.id.left_return_btn);
		answer(false);
		assertFalse(order.isFinishing());
		click(order, R.id.left_return_btn);
		answer(true);
		assertTrue(order.isFinishing());
	}
}
