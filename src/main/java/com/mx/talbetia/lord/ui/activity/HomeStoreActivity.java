/*
 * Runs a store screen with a three-page ViewPager and three colored text tabs. Tab clicks only
 * change the page; onPageSelected then recolors the tabs through updateTabColors. Callbacks from
 * the three fragments come into onAction and onTabSelected: 0 closes the screen, and 1–4 go
 * through openPage, which changes page or starts another activity. onCreate clears the store
 * caches in the session before building the tabs and pager.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import session.UserSession;
import com.mx.store45142.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class HomeStoreActivity extends FragmentActivity implements View.OnClickListener,
		StoreHomeFragment.TabSelectListener, StoreCategoryFragment.ActionListener,
		StoreInfoFragment.StoreActionListener {

	private StoreHomeFragment firstFragment;
	private StoreCategoryFragment secondFragment;
	private StoreInfoFragment thirdFragment;

	private ViewPager pager;
	private TextView storeTab;
	private TextView storeTab2;
	private TextView storeTab3;

	private List<Fragment> fragments;

	/**
	 * Callback from the category and info fragments: value 0 closes this screen, and other values
	 * are ignored.
	 */
	@Override
	public void onAction(int value) {

		switch (value) {

			case 0:
				finish();
				break;
		}
	}

	/**
	 * Callback from StoreHomeFragment: 0 closes the screen, 1–4 are forwarded to openPage, and any
	 * other value is ignored.
	 */
	@Override
	public void onTabSelected(int position) {

		switch (position) {

			case 0:
				finish();
				break;
			case 1:
				openPage(1);
				break;
			case 2:
				openPage(2);
				break;
			case 3:
				openPage(3);
				break;
			case 4:
				openPage(4);
				break;
		}
	}

	/**
	 * Resets all three tabs to font_color, then colors the one at position 0xff66D5DE; a position
	 * outside 0–2 leaves every tab plain.
	 */
	private void updateTabColors(int position) {

		int fontColor = getResources().getColor(R.color.font_color);
		storeTab.setTextColor(fontColor);
		storeTab2.setTextColor(fontColor);
		storeTab3.setTextColor(fontColor);
		switch (position) {

			case 0:
				storeTab.setTextColor(0xff66D5DE);
				Log.i("resultString", "position== " + position);
				break;
			case 1:
				storeTab2.setTextColor(0xff66D5DE);
				break;
			case 2:
				storeTab3.setTextColor(0xff66D5DE);
				Log.i("resultString", "position== " + position);
				break;
		}
	}

	/**
	 * Index 1 moves to the category page and recolors explicitly. Indexes 2 and 3 both open
	 * CommonGoodsListActivity and differ only in the FROM_LAY extra. Index 4 opens
	 * MessageBoxActivity. Other indexes do nothing.
	 */
	public void openPage(int index) {

		switch (index) {

			case 1:
				pager.setCurrentItem(1);
				updateTabColors(1);
				break;
			case 2:
				Intent startIntent = new Intent();
				startIntent.setClass(HomeStoreActivity.this, CommonGoodsListActivity.class);
				startIntent.putExtra("FROM_LAY", "store_new_product");
				startActivity(startIntent);
				break;
			case 3:
				Intent discountIntent = new Intent();
				discountIntent.setClass(HomeStoreActivity.this, CommonGoodsListActivity.class);
				discountIntent.putExtra("FROM_LAY", "store_discount_product");
				startActivity(discountIntent);
				break;
			case 4:
				Intent messageIntent = new Intent();
				messageIntent.setClass(HomeStoreActivity.this, MessageBoxActivity.class);
				messageIntent.putExtra("FROM_LAY", "store_message");
				startActivity(messageIntent);
				break;
		}
	}

	/**
	 * Must run before initPager because it looks up the pager; the first tab is colored to match
	 * initial page 0.
	 */
	private void initTabs() {

		pager = (ViewPager) findViewById(R.id.store_pager);
		storeTab = (TextView) findViewById(R.id.store_title);
		storeTab2 = (TextView) findViewById(R.id.store_title2);
		storeTab3 = (TextView) findViewById(R.id.store_title3);
		storeTab.setTextColor(0xff66D5DE);
		storeTab.setFocusable(true);
		storeTab.setOnClickListener(new TabClickListener(0));
		storeTab2.setOnClickListener(new TabClickListener(1));
		storeTab3.setOnClickListener(new TabClickListener(2));
	}

	/**
	 * Page order is 0 home, 1 category, 2 info, matching the tab indexes; an offscreen limit of 2
	 * keeps all three fragments alive.
	 */
	private void initPager() {

		firstFragment = new StoreHomeFragment();
		secondFragment = new StoreCategoryFragment();
		thirdFragment = new StoreInfoFragment();
		firstFragment.setListener(this);
		secondFragment.setActionListener(this);
		thirdFragment.setActionListener(this);
		fragments = new ArrayList<Fragment>();
		fragments.add(firstFragment);
		fragments.add(secondFragment);
		fragments.add(thirdFragment);
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
		pager.setOffscreenPageLimit(2);
		pager.setCurrentItem(0, true);
		pager.setOnPageChangeListener(new PageChangeListener());
	}

	private class TabClickListener implements android.view.View.OnClickListener {

		private int tabIndex = 0;

		public TabClickListener(int index) {
			tabIndex = index;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(tabIndex);
		}
	}

	/**
	 * Returns fragments from the given list; only the two-argument constructor sets that list.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			updateTabColors(position);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_store);
		UserSession.newGoodsList = null;
		UserSession.storeCategoryCache = null;
		initTabs();
		initPager();
	}

	/**
	 * Asks the adapter to refresh its pages each time the screen becomes visible.
	 */
	@Override
	protected void onStart() {

		super.onStart();
		pager.getAdapter().notifyDataSetChanged();
	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}
}
