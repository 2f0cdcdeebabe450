/*
 * Shows a paged goods list whose request depends on the "FROM_LAY" extra. onCreate wires the views
 * and asks for page 1. loadPage builds a GOODSLIST request and hands the answer to a search or
 * goods callback. onScroll asks for the next page once the list's end is in view. isLoading and
 * hasMore are shared with the callbacks, which must clear isLoading, or end paging, for onScroll
 * to go on loading.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store45142.R;
import com.mx.talbetia.lord.common.util.RequestEncoder;

import java.util.HashMap;

import adapters.CategoryAdapter;
import adapters.GoodsAdapter;
import callback.TaskCallback;
import config.AppConfig;
import requests.GoodsListTask;
import session.UserSession;

/**
 * The goods list. Extras: "FROM_LAY" is "SearchActivity" (goods whose name holds "keyword"),
 * "store_new_product" / "store_discount_product" (the new / discounted goods of store AppConfig.uid),
 * "store_category" (the goods of category "id" in store AppConfig.uid), or any other entry, such as
 * "category" or "HOMESHOP", with "type" (a category id); "title" names the page. Pages load on
 * scroll; a row opens the goods details.
 */
public class CommonGoodsListActivity extends BaseActivity implements AbsListView.OnScrollListener {
	ListView goodsListView;
	View loadingView, noMoreView, emptyView;
	GoodsAdapter goodsAdapter;
	CategoryAdapter searchAdapter;
	boolean isLoading = false;
	boolean hasMore = true;
	private String from;
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_goods_list);
		// The shared UserSession.goodsList is reset before the first page is asked for, so this
		// screen starts from an empty list.
		UserSession.goodsList = null;
		from = getIntent().getStringExtra("FROM_LAY");
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.the_title)).setText(title == null ? getString(R.string.goods_list) : title);
		findViewById(R.id.left_return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		goodsListView = (ListView) findViewById(R.id.goods_list_view);
		loadingView = findViewById(R.id.goods_list_loading);
		noMoreView = findViewById(R.id.goods_list_no_more);
		emptyView = findViewById(R.id.goods_list_empty);
		goodsListView.setOnScrollListener(this);
		goodsListView.setOnItemClickListener(new GoodsItemClickListener());
		loadPage();
	}

	/** Asks for the next page. */
	void loadPage() {
		// Setting isLoading before the request stops onScroll from starting a second request for
		// the same end of the list while this one runs.
		isLoading = true;
		loadingView.setVisibility(View.VISIBLE);
		// page starts at 0, so the first call asks for page 1 and each later call asks for the
		// next one.
		page++;
		Intent intent = getIntent();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", AppConfig.mid);
		param.put("page", String.valueOf(page));
		// keyword and type are always put, as null when the extra is absent; the store_category
		// branch below replaces type with the "id" extra.
		param.put("keyword", intent.getStringExtra("keyword"));
		param.put("type", intent.getStringExtra("type"));
		if ("store_new_product".equals(from)) {
			param.put("uid", AppConfig.uid);
			param.put("isnew", "1");
		} else if ("store_discount_product".equals(from)) {
			param.put("uid", AppConfig.uid);
			param.put("discount", "1");
		} else if ("store_category".equals(from)) {
			param.put("uid", AppConfig.uid);
			param.put("type", intent.getStringExtra("id"));
		}
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "GOODSLIST");
		request.put("param", param);
		GoodsListTask task = new GoodsListTask("", this, null, RequestEncoder.encode(request));
		// Only a search entry gets SearchResultCallback; every other "from", including null, uses
		// GoodsResultCallback.
		TaskCallback callback = "SearchActivity".equals(from) ? new SearchResultCallback(this, task)
				: new GoodsResultCallback(this, task);
		task.execute(callback);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The last visible row must reach the total: 20 rows with row 12 first and 8 visible gives
		// 20 ≥ 20 and loads. The check totalItemCount > 0 keeps an empty list from asking again
		// and again.
		if (hasMore && !isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
