/*
 * When clicked, starts HtmlActivity from the owning screen with the ad's link as the "addressUrl"
 * extra.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;

/** Opens the pull-door ad's link in HtmlActivity. */
class AdLinkClickListener implements View.OnClickListener {
	final HomeShopActivity owner;
	private final String linkUrl;

	AdLinkClickListener(HomeShopActivity homeShopActivity, String link) {
		owner = homeShopActivity;
		linkUrl = link;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner, HtmlActivity.class);
		intent.putExtra("addressUrl", linkUrl);
		owner.startActivity(intent);
	}
}
