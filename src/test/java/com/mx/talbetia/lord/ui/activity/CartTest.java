/*
 * Tests the cart tab against the test server. Goods added on details pages must still be listed
 * after the app starts again and after a fresh login. The empty cart's button must lead back to
 * the home tab.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;

import com.mx.store45142.R;
import com.mx.talbetia.lord.common.util.PreferenceHelper;

import org.junit.Test;

import java.util.Map;

import session.UserSession;

public class CartTest extends StoreTestBase {

	/** Shows the cart tab of the main window once its login has answered, and checks what it lists. */
	private void assertCartListsTheGoods(HomeShopActivity main) {
		// The cart tab is opened only after the login has set the session user.
		await(() -> UserSession.userInfo != null);
		main.findViewById(R.id.shopping_cart_title).performClick();
		ShoppingCartFragment cart = fragment(main, ShoppingCartFragment.class);
		await(() -> cart.cartList.getAdapter() != null);
		ListAdapter rows = cart.cartList.getAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("纯棉衬衫", ((Map<?, ?>) rows.getItem(0)).get("name"));
		assertEquals("2", ((Map<?, ?>) rows.getItem(0)).get("count"));
		assertEquals("1", ((Map<?, ?>) rows.getItem(1)).get("count"));
		assertEquals(View.GONE, cart.emptyView.getVisibility());
		// The count stored under the account's phone number is 3: two taps on the shirt and one on
		// the trousers in the test below.
		assertEquals(3, PreferenceHelper.getInstance().getPreferences().getInt("13800000001", 0));
	}

	@Test
	public void goodsAddedOnADetailsPageShowInTheCartAfterAStartAndAfterALogin() {
		HomeShopActivity main = login();
		GoodsDetailsActivity shirt = GoodsTest.details(this, main, "衬衫");
		shirt.addToCartLayout.performClick();
		shirt.addToCartLayout.performClick();
		GoodsTest.details(this, main, "长裤").addToCartLayout.performClick();
		// The three adds must all be stored before the restart is simulated.
		await(() -> PreferenceHelper.getInstance().getPreferences().getInt("13800000001", 0) == 3);

		// The app starts again: nothing of the last run is left in memory, the saved account logs in.
		UserSession.userInfo = null;
		assertCartListsTheGoods(launch());

		UserSession.userInfo = null;
		// Wiping the preferences also removes the stored count, so the 3 that the helper asserts
		// must come back through this login.
		PreferenceHelper.getInstance().getEditor().clear().commit();
		assertCartListsTheGoods(loginAs("13800000001", "123456"));
	}

	@Test
	public void anEmptyCartsButtonGoesBackToTheHomeTab() {
		HomeShopActivity main = launch();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		main.findViewById(R.id.shopping_cart_title).performClick();
		// The cart is the pager's page at index 3. The empty cart's button below must return the
		// pager to index 0.
		assertEquals(3, pager.getCurrentItem());
		ShoppingCartFragment cart = fragment(main, ShoppingCartFragment.class);
		assertEquals(View.VISIBLE, cart.emptyView.getVisibility());
		cart.getView().findViewById(R.id.cart_go_shopping).performClick();
		assertEquals(0, pager.getCurrentItem());
	}
}
