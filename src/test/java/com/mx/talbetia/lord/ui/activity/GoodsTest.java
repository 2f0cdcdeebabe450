/*
 * Tests the category tab, search, the goods list and the goods details page against a scriptable
 * test server. server.on replaces the answer to one request name, and server.find, where and table
 * read or change its seed rows. The static helpers search and details are shared with other tests,
 * such as the cart test.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mx.store45142.R;
import com.mx.talbetia.lord.common.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import adapters.CategoryAdapter;
import config.AppConfig;
import server.StoreServer;
import session.UserSession;

public class GoodsTest extends StoreTestBase {

	/** Takes the category tab's view away and makes it again, as a fragment manager does on detach and attach. */
	private static void makeViewAgain(HomeShopActivity main, CategoryFragment category) {
		main.getSupportFragmentManager().beginTransaction().detach(category).commit();
		// Each commit is run at once, so the detach has torn down the view before the attach makes
		// it again. Without this, both would still be waiting when the test checks the view.
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().beginTransaction().attach(category).commit();
		main.getSupportFragmentManager().executePendingTransactions();
	}

	/** Searches from the category tab's search bar; waits for the first page. */
	static CommonGoodsListActivity search(StoreTestBase test, HomeShopActivity main, String keyword) {
		fragment(main, CategoryFragment.class).searchLayout.performClick();
		SearchActivity search = test.next(main, SearchActivity.class);
		search.keywordEdit.setText(keyword);
		search.findViewById(R.id.search_button).performClick();
		CommonGoodsListActivity list = test.next(search, CommonGoodsListActivity.class);
		// isLoading going false means the first page has been answered.
		test.await(() -> !list.isLoading);
		return list;
	}

	/** Opens the first goods found for the keyword; waits for GINFO and BUSINESS. */
	static GoodsDetailsActivity details(StoreTestBase test, HomeShopActivity main, String keyword) {
		CommonGoodsListActivity list = search(test, main, keyword);
		// Row 0 is the first match for the keyword.
		return test.openGoods(list, list.goodsListView, 0);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void categoryTabLoadsTheSubCategoriesOfTheTappedCategory() {
		CategoryFragment category = fragment(launch(), CategoryFragment.class);
		// detailAdapter being set shows that the first category's sub-categories have arrived.
		await(() -> category.detailAdapter != null);
		// The left list has one row for each seed category whose mid is "1".
		assertEquals(server.where("categories", "mid", "1").size(), category.categoryList.getAdapter().getCount());
		assertEquals("男装", category.details.get(0).get("name"));
		// Position 1 is the second category. Its sub-categories replace the first one's, and the
		// seed gives it exactly one.
		category.categoryList.performItemClick(null, 1, 1);
		await(() -> category.details.size() == 1 && "苹果".equals(category.details.get(0).get("name")));
	}

	@Test
	public void subCategoryRowsCutNamesToFourAndDescriptionsToSix() {
		((List<Map<String, Object>>) server.find("categories", "id", "10").get("children")).get(0).put("name", "男士休闲服装");
		server.find("category_des", "id", "101").put("des", "衬衫长裤夹克外套");
		CategoryFragment category = fragment(launch(), CategoryFragment.class);
		await(() -> category.detailAdapter != null);
		View row = category.detailAdapter.getView(0, null, category.detailList);
		assertEquals("男士休闲", text(row.findViewById(R.id.category_detail_name)));
		assertEquals("衬衫长裤夹克", text(row.findViewById(R.id.category_detail_des)));
	}

	@Test
	public void failedCategoryLoadSaysSoAndTheNextShowingAsksAgain() {
		// One-element arrays let the handler lambda change the count and the switch.
		int[] asked = { 0 };
		boolean[] failing = { true };
		server.on("MALLTYPE", param -> {
			asked[0]++;
			// While failing is true, the handler answers with an empty map, which the fragment
			// reports with the failure toast checked below.
			return failing[0] ? new HashMap<String, Object>() : StoreServer.list(server.where("categories", "mid", "1"));
		});
		HomeShopActivity main = launch();
		CategoryFragment category = fragment(main, CategoryFragment.class);
		// categoriesRequested goes back to false once the failed answer has been handled.
		await(() -> !category.categoriesRequested);
		assertEquals(string(R.string.failure), ShadowToast.getTextOfLatestToast());
		// Saving the count lets the test check that remaking the view asks exactly once more.
		int before = asked[0];
		failing[0] = false;
		makeViewAgain(main, category);
		// Making the view again sends a new request at once, without waiting for the answer.
		assertTrue(category.categoriesRequested);
		await(() -> asked[0] == before + 1);
		await(() -> category.categoryList.getAdapter() != null && category.categoryList.getCount() == server.where("categories", "mid", "1").size());
	}

	@Test
	public void aViewMadeAgainShowsTheLoadedCategories() {
		HomeShopActivity main = launch();
		CategoryFragment category = fragment(main, CategoryFragment.class);
		await(() -> category.detailAdapter != null);
		makeViewAgain(main, category);
		// The remade view must show what was already loaded, with the same counts as before.
		assertEquals(category.categories.size(), category.categoryList.getCount());
		assertEquals(category.details.size() + 1, category.detailList.getCount());
	}

	@Test
	public void subCategoryOpensItsGoodsAndTheBillboardItsPage() {
		HomeShopActivity main = launch();
		CategoryFragment category = fragment(main, CategoryFragment.class);
		await(() -> category.detailAdapter != null);
		category.detailAdapter.getView(0, null, category.detailList).performClick();
		CommonGoodsListActivity list = next(main, CommonGoodsListActivity.class);
		// The sub-category's id is passed to the goods list as its type.
		assertEquals("101", list.getIntent().getStringExtra("type"));
		// The list is read only after its last page, when the two goods of that sub-category are
		// in.
		await(() -> !list.hasMore);
		assertEquals(2, list.goodsListView.getAdapter().getCount());
		category.billboardImage.performClick();
		// The billboard opens the category's ad address under the server's base address.
		assertEquals(server.base() + "/web/ad10", shadowOf(main).getNextStartedActivity().getStringExtra("addressUrl"));
	}

	@Test
	public void searchBarsOpenSearchAndAKeywordListsMatchingGoods() {
		HomeShopActivity main = launch();
		main.findViewById(R.id.home_shops_search_edit).performClick();
		// The two home search entries mark their source as "A" and "B".
		assertEquals("A", next(main, SearchActivity.class).getIntent().getStringExtra("from"));
		main.findViewById(R.id.home_shops_voice_search).performClick();
		assertEquals("B", next(main, SearchActivity.class).getIntent().getStringExtra("from"));
		CommonGoodsListActivity list = search(this, main, "苹果");
		assertTrue(list.goodsListView.getAdapter() instanceof CategoryAdapter);
		// Search results end up in UserSession.goodsList, where GoodsListTask appends each page.
		assertEquals("红富士苹果", UserSession.goodsList.get(0).get("name"));
	}

	@Test
	public void goodsListLoadsPageAfterPageAndARowOpensItsDetails() {
		CommonGoodsListActivity list = search(this, launch(), "");
		await(() -> {
			// Scrolling to the last row on every poll asks for the next page until hasMore turns
			// false.
			list.goodsListView.setSelection(list.goodsListView.getCount() - 1);
			return !list.hasMore;
		});
		// The mall's goods: all but those of mall 2's shop, which the seed lists last.
		int all = server.table("goods").size() - server.where("goods", "uid", "8").size();
		assertEquals(all, list.goodsListView.getAdapter().getCount());
		// Reaching the end shows the no-more-data toast and footer, not the empty view.
		assertEquals(string(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, list.noMoreView.getVisibility());
		assertEquals(View.GONE, list.emptyView.getVisibility());
		// Position all - 1 is the last row. Its gid matches the goods table row at the same index
		// because mall 2's goods come after all the others in the seed.
		list.goodsListView.performItemClick(null, all - 1, all - 1);
		assertEquals(server.table("goods").get(all - 1).get("id"), shadowOf(list).getNextStartedActivity().getStringExtra("gid"));
	}

	@Test
	public void nothingMatchedOrAFailedLoadShowsTheEmptyView() {
		HomeShopActivity main = launch();
		CommonGoodsListActivity none = search(this, main, "不存在的商品");
		assertEquals(View.VISIBLE, none.emptyView.getVisibility());
		// From here on GOODSLIST answers with an empty map, so the second search fails and must
		// still show the empty view.
		server.on("GOODSLIST", param -> new HashMap<String, Object>());
		CommonGoodsListActivity failed = search(this, main, "衬衫");
		assertEquals(string(R.string.failure), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, failed.emptyView.getVisibility());
	}

	@Test
	public void detailsShowTheGoodsAndItsShop() {
		GoodsDetailsActivity details = details(this, launch(), "衬衫");
		assertEquals("纯棉衬衫", text(details.goodsNameView));
		// Prices are shown with a ￥ sign and two decimals.
		assertEquals("￥99.00", text(details.priceView));
		assertEquals("￥129.00", text(details.originalPriceView));
		assertEquals("10", text(details.soldCountView));
		assertEquals("50", text(details.amountView));
		assertEquals("优衣坊", text(details.storeNameView));
		assertEquals("100%纯棉，透气舒适。", text(details.detailInfoView));
		assertEquals(View.GONE, details.warrantyInLayout.getVisibility());
		assertEquals("10", text(details.sendIntegralView));
		assertEquals(View.VISIBLE, details.sendIntegralLayout.getVisibility());
		assertEquals(View.GONE, details.integralPriceLayout.getVisibility());
		assertEquals(View.VISIBLE, details.shopAttributesLayout.getVisibility());
		assertEquals(3, ((ViewGroup) details.findViewById(R.id.viewGroup)).getChildCount());
		assertEquals(View.GONE, details.soldLabelsView.getVisibility());
		assertEquals(View.GONE, details.startEarlyTimeLayout.getVisibility());
		// The shop-in-mall answer comes after the details, so the test waits for it.
		await(() -> details.shopInMallLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, details.shopBusinessLayout.getVisibility());

		// Jumps to the third image page without animating.
		details.viewPager.setCurrentItem(2, false);
		long t = SystemClock.uptimeMillis();
		// Action codes 0, 2 and 1 are MotionEvent's down, move and up. The finger at x 50 moves
		// from y 300 to 80, an upward drag of 220 pixels, which must open the graphic details.
		for (float[] e : new float[][] { { 0, 300 }, { 2, 250 }, { 2, 100 }, { 2, 80 }, { 1, 80 } }) {
			details.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], 50, 0));
		}
		Intent graphic = shadowOf(details).getNextStartedActivity();
		assertEquals(HtmlGraphicDetailsActivity.class.getName(), graphic.getComponent().getClassName());
		assertEquals("1", graphic.getStringExtra("id"));
		// Only one activity may start from that drag.
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void favouriteBeforeTheGoodsHaveLoadedSendsNothing() {
		CommonGoodsListActivity list = search(this, login(), "衬衫");
		// With GINFO refused, goodsInfo stays null, so the favourite tap has nothing to send.
		server.on("GINFO", param -> StoreServer.none("商品不存在"));
		list.goodsListView.performItemClick(null, 0, 0);
		GoodsDetailsActivity details = next(list, GoodsDetailsActivity.class);
		settle();
		// The server state is saved as text so any change from the tap can be found by comparing.
		String before = server.state.toString();
		details.findViewById(R.id.collection).performClick();
		settle();
		assertNull(details.goodsInfo);
		assertEquals(before, server.state.toString());
	}

	@Test
	public void addToCartChecksSaleWindowPriceStockAndLogin() {
		HomeShopActivity main = launch();
		GoodsDetailsActivity early = details(this, main, "大衣");
		// "大衣" is not on sale yet, so adding it gives the did-not-come toast followed by the app's
		// name.
		assertEquals(View.VISIBLE, early.startEarlyTimeLayout.getVisibility());
		early.addToCartLayout.performClick();
		assertEquals(string(R.string.did_not_come) + string(R.string.app_name), ShadowToast.getTextOfLatestToast());
		details(this, main, "笔记本").addToCartLayout.performClick();
		assertEquals(string(R.string.closing_time), ShadowToast.getTextOfLatestToast());
		GoodsDetailsActivity closedShop = details(this, main, "苹果");
		// The closed shop's layout appears only after BUSINESS answers, so the test waits for it
		// before tapping.
		await(() -> closedShop.shopBusinessLayout.getVisibility() == View.VISIBLE);
		closedShop.addToCartLayout.performClick();
		assertEquals(string(R.string.closing_time), ShadowToast.getTextOfLatestToast());
		// Setting a price of 0 must stop the add with the not-priced message.
		server.find("goods", "id", "6").put("price", "0");
		details(this, main, "长裤").addToCartLayout.performClick();
		assertEquals(string(R.string.not_priced_nto_cart), ShadowToast.getTextOfLatestToast());
		GoodsDetailsActivity soldOut = details(this, main, "手机");
		assertEquals(View.VISIBLE, soldOut.soldLabelsView.getVisibility());
		soldOut.addToCartLayout.performClick();
		assertEquals(string(R.string.inventory_not_enough), ShadowToast.getTextOfLatestToast());
		// The test never logged in, so both the cart and favourite buttons must open the login
		// screen.
		GoodsDetailsActivity guest = details(this, main, "衬衫");
		guest.addToCartLayout.performClick();
		next(guest, LoginActivity.class);
		guest.findViewById(R.id.collection).performClick();
		next(guest, LoginActivity.class);
	}

	@Test
	public void refusedAddsToCartAndFavouritesShowTheMessageAndChangeNothing() {
		GoodsDetailsActivity details = details(this, login(), "衬衫");
		// Once the server forgets its tokens, both requests are refused. The server's message must
		// be shown as a toast, and neither the stored count nor the server state may change.
		server.tokens.clear();
		String before = server.state.toString();
		details.addToCartLayout.performClick();
		await(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		details.findViewById(R.id.collection).performClick();
		await(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, PreferenceHelper.getInstance().getPreferences().getInt("13800000001", 0));
		assertEquals(before, server.state.toString());
	}

	@Test
	public void detailsActionsContactPickFavouriteCartGraphicShareBuyAndStore() {
		GoodsDetailsActivity details = details(this, login(), "衬衫");
		details.findViewById(R.id.kefu).performClick();
		String contact = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The contact dialog shows the shop's phone and address.
		assertTrue(contact.contains("0571-81110001") && contact.contains("文三路100号一楼"));

		details.shopAttributesView.performClick();
		// Child 1 of the attributes popup is its second row. Tapping it sends that row's name to
		// the page through the handler.
		View pick = ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1);
		pick.performClick();
		// Settling lets the handler message arrive before the label is checked.
		settle();
		assertEquals("蓝色 L码", text(details.shopAttributesView));

		details.findViewById(R.id.collection).performClick();
		// A favourite is stored on the server under the key "1:goods:1".
		await(() -> server.state.get("favourites") != null && ((Set<?>) server.state.get("favourites")).contains("1:goods:1"));
		details.addToCartLayout.performClick();
		await(() -> PreferenceHelper.getInstance().getPreferences().getInt("13800000001", 0) == 1);

		details.findViewById(R.id.graphic_details).performClick();
		assertEquals("1", next(details, HtmlGraphicDetailsActivity.class).getIntent().getStringExtra("id"));
		details.findViewById(R.id.right_share_btn).performClick();
		// The share chooser carries the send intent in EXTRA_INTENT. Its text ends with the goods
		// address, because ShareUtil joins the text and address with a space.
		Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/web/goods/id/1"));
		details.buyLayout.performClick();
		Intent buy = shadowOf(details).getNextStartedActivity();
		assertEquals("1", buy.getStringExtra("id"));
		assertEquals("1", buy.getStringExtra("uid"));
		details.storeNameView.performClick();
		assertEquals("优衣坊", next(details, HomeStoreActivity.class).getIntent().getStringExtra("store_name"));
		// Opening the store from the details page also sets AppConfig.uid to the shop's uid.
		assertEquals("1", AppConfig.uid);
	}
}
