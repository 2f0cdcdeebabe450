package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mx.store45142.R;
import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import api.ApiConfig;
import config.AppConfig;
import server.StoreServer;
import session.UserSession;

/** Runs the app from its launcher against a fresh store stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTestBase {
	protected StoreServer server;
	/** Runs this test's requests; when the test ends it takes no more, and those under way finish within it. */
	private final ExecutorService requests = Executors.newCachedThreadPool();
	private volatile boolean open = true;
	/** Requests sent while a screen is being shown; they go out once it is, as a network answers after the first frame. */
	private final List<Runnable> waiting = new ArrayList<Runnable>();
	private boolean showing;

	@Before
	public void startServer() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(command -> {
			if (showing) {
				waiting.add(command);
			} else if (open) {
				requests.execute(command);
			}
		});
		server = new StoreServer();
		String base = server.start(0);
		ApiConfig.apiUrl = base + "/api";
		ApiConfig.hintUrl = base + "/hint";
		ApiConfig.payUrl = base + "/pay";
		ApiConfig.webBaseUrl = base + "/web/";
		for (Field field : UserSession.class.getFields()) {
			field.set(null, null);
		}
		UserSession.longitude = "";
		UserSession.latitude = "";
		UserSession.integral = "";
		AppConfig.mid = "1";
		AppConfig.qmsgMid = "1";
		AppConfig.areaMid = "1";
		AppConfig.uid = "";
	}

	@After
	public void stopServer() throws InterruptedException {
		open = false;
		server.stop();
		requests.shutdown();
		requests.awaitTermination(20, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		ImageLoader.getInstance().destroy();
	}

	/** Idles the main thread until done holds; fails after 10 s. */
	protected void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			idleBriefly();
		}
	}

	/** Idles the main thread for about half a second, so that pending answers arrive. */
	protected void settle() {
		for (int i = 0; i < 50; i++) {
			idleBriefly();
		}
	}

	private static void idleBriefly() {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Draws the window's frames for a second of the clock, as a screen would, so that its scrolls run to their end. */
	protected static void drawFrames(Activity activity) {
		View window = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			window.draw(canvas);
		}
	}

	/** Starts the launcher, follows it to the main window and lets the first answers arrive. */
	protected HomeShopActivity launch() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		HomeShopActivity main = next(home, HomeShopActivity.class);
		settle();
		return main;
	}

	/** Saves user 1's account as the login screen does, launches, and waits for the token. */
	protected HomeShopActivity login() {
		PreferenceHelper.getInstance().getEditor().putString("phone_account", "13800000001")
				.putString("pwd_account", "123456").putBoolean("check_box_login", true).commit();
		HomeShopActivity main = launch();
		await(() -> UserSession.userInfo != null && UserSession.userInfo.get("token") != null);
		return main;
	}

	/** Starts as a guest and logs in on the login screen of the me tab; the restarted main window. */
	protected HomeShopActivity loginAs(String phone, String password) {
		HomeShopActivity main = launch();
		main.findViewById(R.id.myCenter_title).performClick();
		main.findViewById(R.id.mycenter_editor_btn).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		((EditText) login.findViewById(R.id.me_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.me_login_password)).setText(password);
		login.findViewById(R.id.me_login_button).performClick();
		HomeShopActivity again = next(next(login, HomeActivity.class), HomeShopActivity.class);
		settle();
		return again;
	}

	/** Taps the list's row at position and returns the goods page it opens, once GINFO and BUSINESS are in. */
	protected GoodsDetailsActivity openGoods(Activity from, ListView list, int position) {
		list.performItemClick(null, position, position);
		GoodsDetailsActivity details = next(from, GoodsDetailsActivity.class);
		await(() -> details.goodsInfo != null && !details.phone.isEmpty());
		return details;
	}

	/** Watches a pager of four pages turn by itself: 0, 1, 2, 3, 0 (from page 0), about 2 s apart. */
	protected void assertTurnsEveryTwoSeconds(ViewPager pager) {
		ArrayList<Integer> pages = new ArrayList<Integer>();
		ArrayList<Long> times = new ArrayList<Long>();
		pages.add(pager.getCurrentItem());
		times.add(System.currentTimeMillis());
		while (pages.size() < 5) {
			await(() -> pager.getCurrentItem() != pages.get(pages.size() - 1));
			pages.add(pager.getCurrentItem());
			times.add(System.currentTimeMillis());
		}
		assertEquals(Arrays.asList(0, 1, 2, 3, 0), pages);
		for (int i = 2; i < times.size(); i++) {
			long gap = times.get(i) - times.get(i - 1);
			assertTrue(gap > 1500 && gap < 3000);
		}
	}

	/** The page of the given type in an activity's tab pager (the main window's or a store's). */
	@SuppressWarnings("unchecked")
	protected static <T> T fragment(Activity activity, Class<T> type) {
		ViewPager pager = activity.findViewById(activity instanceof HomeStoreActivity ? R.id.store_pager : R.id.pager);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		for (int i = 0; i < pages.getCount(); i++) {
			if (type.isInstance(pages.getItem(i))) {
				return (T) pages.getItem(i);
			}
		}
		throw new AssertionError(type.getName());
	}

	/** Asserts that from started type, and builds and shows it with that intent. */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		showing = true;
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		showing = false;
		waiting.forEach(this.requests::execute);
		waiting.clear();
		return activity;
	}
}
