/*
 * Robolectric tests for NewsActivity and NewsDetailsActivity against the server fixture. They
 * cover the news list, opening a detail page, liking, sharing and how the back key moves through
 * the page's web view. news builds the list activity directly and waits for its adapter. details
 * taps the list's first row, picks up the started NewsDetailsActivity with next and waits until
 * its detailList is visible. icon reads the resource id of the like icon's drawable, so tests can
 * tell the liked state (scxw_dz_2, likeState 0) from the not-liked state (scxw_dz_1, likeState 1).
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.mx.store45142.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;
import java.util.Set;

public class NewsTest extends StoreTestBase {

	/** The news page as home's quick entry opens it, with its list loaded. */
	private NewsActivity news(Activity main) {
		// Built from its own intent and taken through setup, instead of going through the home
		// screen.
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, new Intent(main, NewsActivity.class)).setup().get();
		await(() -> news.newsList.getAdapter() != null);
		return news;
	}

	/** News details of the list's first row, loaded. */
	private NewsDetailsActivity details(Activity main) {
		NewsActivity news = news(main);
		// getView with a null convertView makes a fresh row view; its click listener still reaches
		// the activity, which starts the detail screen.
		news.newsList.getAdapter().getView(0, null, news.newsList).performClick();
		NewsDetailsActivity d = next(news, NewsDetailsActivity.class);
		await(() -> d.detailList.getVisibility() == View.VISIBLE);
		return d;
	}

	private static int icon(NewsDetailsActivity d) {
		return shadowOf(d.likesIcon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void newsListsTheMallsNewsAndOpensOne() {
		NewsActivity news = news(launch());
		assertEquals("http://news.store.example", shadowOf(news.newsWebView).getLastLoadedUrl());
		ListAdapter rows = news.newsList.getAdapter();
		// The fixture has three news items; the row at index 1 opens the item with id "2".
		assertEquals(3, rows.getCount());
		rows.getView(1, null, news.newsList).performClick();
		Intent opened = shadowOf(news).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("2", opened.getStringExtra("id"));
		news.findViewById(R.id.left_return_btn).performClick();
		assertTrue(news.isFinishing());
	}

	@Test
	public void detailsShowBodyShareTextsLikeAndRelatedNews() {
		NewsDetailsActivity d = details(launch());
		// The body is loaded as HTML through loadDataWithBaseURL, not by URL.
		assertTrue(shadowOf(d.detailWebView).getLastLoadDataWithBaseURL().data.contains("全场商品五折"));
		assertEquals("商城周年庆全场五折", d.shareTitle);
		assertEquals("周年庆活动本周末开始，全场商品五折。", d.shareDescription);
		// The share URL is the server base plus the item's web path, here item 1 from the first
		// row.
		assertEquals(server.base() + "/web/news/1", d.shareUrl);
		assertEquals(1, d.likeState);
		assertEquals(R.drawable.scxw_dz_1, icon(d));
		assertEquals(2, d.newsAdapter.getCount());
		// detailList has 4 rows, one of them the share row at index 1; newsAdapter holds the 2
		// related news items.
		assertEquals(4, d.detailList.getAdapter().getCount());
	}

	@Test
	public void guestLikeGoesToLogin() {
		NewsDetailsActivity d = details(launch());
		d.likesIcon.performClick();
		Intent login = shadowOf(d).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// A guest's click opens login and leaves likeState unchanged.
		assertEquals(1, d.likeState);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void userLikeSendsZanAndKeepsTheLike() {
		NewsDetailsActivity d = details(login());
		d.likesIcon.performClick();
		// The like request runs asynchronously; when it is done, the server's "news" state holds
		// one liker for item "1".
		await(() -> d.likeState == 0);
		assertEquals(R.drawable.scxw_dz_2, icon(d));
		assertEquals(1, ((Map<String, Set<Object>>) server.state.get("news")).get("1").size());
		// A second click keeps the like: likeState and the icon stay as they were, so there is no
		// unliking.
		d.likesIcon.performClick();
		assertEquals(0, d.likeState);
		assertEquals(R.drawable.scxw_dz_2, icon(d));
		// A fresh activity built from the same intent reads the like back from the server.
		NewsDetailsActivity again = Robolectric.buildActivity(NewsDetailsActivity.class, d.getIntent()).setup().get();
		await(() -> again.detailList.getVisibility() == View.VISIBLE);
		assertEquals(0, again.likeState);
		assertEquals(R.drawable.scxw_dz_2, icon(again));
	}

	@Test
	public void likedStateFallsBackForAGuest() {
		NewsDetailsActivity d = details(launch());
		// A guest forced into the liked state falls back to not-liked on click.
		d.likeState = 0;
		d.likesIcon.performClick();
		assertEquals(1, d.likeState);
		assertEquals(R.drawable.scxw_dz_1, icon(d));
	}

	@Test
	public void likeWithAnExpiredLoginShowsTheMessage() {
		NewsDetailsActivity d = details(login());
		// The tokens are cleared only after the details have loaded, so only the like request sees
		// the expired login.
		server.tokens.clear();
		d.likesIcon.performClick();
		await(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, d.likeState);
	}

	@Test
	public void shareHandsTitleTextAndUrlToTheShareSheet() {
		NewsDetailsActivity d = details(launch());
		View share = d.detailList.getAdapter().getView(1, null, d.detailList);
		// Both share buttons build the same chooser around an ACTION_SEND intent.
		for (int id : new int[] { R.id.iv_share, R.id.iv_friendcircle }) {
			share.findViewById(id).performClick();
			Intent chooser = shadowOf(d).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(d.shareTitle, send.getStringExtra(Intent.EXTRA_SUBJECT));
			// The shared text is the description and the URL joined by one space.
			assertEquals(d.shareDescription + " " + d.shareUrl, send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void backWalksTheBodysLinksThenCloses() {
		NewsDetailsActivity d = details(launch());
		ShadowWebView web = shadowOf(d.detailWebView);
		// A blank page is pushed first so the web view has an earlier entry; the link is loaded by
		// the client itself (it returns true) and is then pushed as the current entry.
		web.pushEntryToHistory("about:blank");
		String link = server.base() + "/web/news/2";
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(d.detailWebView, link));
		assertEquals(link, web.getLastLoadedUrl());
		web.pushEntryToHistory(link);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press steps back once in the web view and keeps the screen open; the next
		// one finishes the activity.
		assertTrue(d.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(d.isFinishing());
		d.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(d.isFinishing());
	}
}
