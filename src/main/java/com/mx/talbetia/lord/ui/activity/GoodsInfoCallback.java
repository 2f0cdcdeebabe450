/*
 * Turns a GINFO answer into the goods details page. onSuccess copies the price, stock, names and
 * optional rows onto the activity and builds the picture pager. It starts a countdown when the
 * sale has not begun and sets the share text. It then asks for web details, BUSINESS and
 * SHOPINMALL with the shop's uid. A non-1000 status changes nothing, and a failed request only
 * toasts.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.store45142.R;

import java.util.ArrayList;

import api.ApiConfig;
import callback.TaskCallback;
import data.DataMap;
import goods.GoodsInfoRequestTask;

/**
 * Applies a GINFO result to the details page, then asks for the shop's BUSINESS and SHOPINMALL.
 * "start_left" is the seconds until the sale starts, "closed" is "1" once it has ended.
 */
class GoodsInfoCallback implements TaskCallback {
	final GoodsDetailsActivity activity;
	private final GoodsInfoRequestTask task;
	private final String goodsId;

	GoodsInfoCallback(GoodsDetailsActivity activity, GoodsInfoRequestTask task, String goodsId) {
		this.activity = activity;
		this.task = task;
		this.goodsId = goodsId;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess() {
		// Any status other than 1000 leaves the page as it was and sends no follow-up requests.
		if (task.resultCode != 1000) {
			return;
		}
		DataMap<String, Object> info = task.resultMap;
		activity.goodsInfo = info;
		// price and stock are parsed as floats; a missing or non-numeric value throws here, before
		// anything is shown.
		activity.price = Float.parseFloat(info.get("price").toString());
		activity.stock = Float.parseFloat(info.get("stock").toString());
		String symbol = activity.getString(R.string.currency_symbol);
		activity.goodsNameView.setText(info.get("name").toString());
		activity.priceView.setText(symbol + activity.priceFormat.format(activity.price));
		activity.originalPriceView.setText(symbol + activity.priceFormat.format(Float.parseFloat(info.get("oprice").toString())));
		// The strike-through flag is OR-ed into the existing paint flags, so other flags on the
		// old price stay set.
		activity.originalPriceView.setPaintFlags(activity.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		activity.soldCountView.setText(info.get("sold").toString());
		activity.amountView.setText(info.get("stock").toString());
		activity.storeNameView.setText(info.get("shop_name").toString());
		activity.loadImage(info.get("shop_logo").toString(), activity.storeLogoView, ImageView.ScaleType.FIT_CENTER);
		activity.detailInfoView.setText(info.get("info").toString());
		showRow(activity.warrantyInLayout, activity.warrantyDateView, info.get("warranty"));
		showRow(activity.sendIntegralLayout, activity.sendIntegralView, info.get("send_integral"));
		showRow(activity.integralPriceLayout, activity.integralPriceView, info.get("integral_price"));

		// An empty "attr" list leaves the attribute row and its line hidden.
		activity.attributeList = (ArrayList<DataMap<String, String>>) info.get("attr");
		if (activity.attributeList.size() != 0) {
			activity.shopAttributesLayout.setVisibility(View.VISIBLE);
			activity.attrLineView.setVisibility(View.VISIBLE);
		}

		activity.imageUrls = (ArrayList<String>) info.get("pics");
		// The pages and dots are built from imageUrls before the adapter is set, so the pager
		// starts with every picture.
		activity.setupPager();
		activity.setupIndicators();
		activity.viewPager.setAdapter(activity.pagerAdapter);
		activity.viewPager.setOnPageChangeListener(activity.new PageChangeListener());

		// A stock of 0 or less shows the sold label, and any other stock hides it.
		activity.soldLabelsView.setVisibility(activity.stock <= 0 ? View.VISIBLE : View.GONE);
		// This sets the closed state from "closed", but BusinessInfoCallback may set it true again
		// when the shop's "open" is "0".
		activity.isClosingTime = "1".equals(info.get("closed"));
		long startLeft = Long.parseLong(info.get("start_left").toString());
		// Only a positive start_left shows the countdown; 0 or a negative value leaves isStarted
		// as it was.
		if (startLeft > 0) {
			activity.isStarted = false;
			activity.startEarlyTimeLayout.setVisibility(View.VISIBLE);
			// Seconds are turned into milliseconds, with one tick per second.
			new CountDownTimer(startLeft * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					long left = millisUntilFinished / 1000;
					// With 90061 seconds left, the integer divisions give 1 day, 1 hour, 1 minute
					// and 1 second.
					activity.startEarlyDayView.setText(String.valueOf(left / 86400));
					activity.startEarlyHourView.setText(String.valueOf(left % 86400 / 3600));
					activity.startEarlyMinuteView.setText(String.valueOf(left % 3600 / 60));
					activity.startEarlySecondView.setText(String.valueOf(left % 60));
				}

				@Override
				public void onFinish() {
					// When the countdown ends, the sale counts as started and the countdown row is
					// hidden.
					activity.isStarted = true;
					activity.startEarlyTimeLayout.setVisibility(View.GONE);
				}
			}.start();
		}

		activity.shareTitle = info.get("name").toString();
		activity.shareContent = info.get("info").toString();
		// The share link is the web page for this goods id, the same page
		// HtmlGraphicDetailsActivity builds.
		activity.shareUrl = ApiConfig.webBaseUrl + "goods/id/" + goodsId;
		activity.loadWebDetails("goods", goodsId);
		// Both follow-up requests use the shop's uid from this answer, so they go out only after a
		// 1000 result.
		activity.loadBusinessInfo(info.get("uid").toString());
		activity.loadShopInMall(info.get("uid").toString());
	}

	/** Shows the row with the value, unless the value is empty or "0". */
	private static void showRow(View row, TextView view, Object value) {
		// The check compares strings: a numeric 0, which is not equal to "0", would still show the
		// row.
		if (value != null && !value.equals("") && !value.equals("0")) {
			view.setText(value.toString());
			row.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure() {
		// Only a toast is shown on failure; the page keeps its empty fields and sends no follow-up
		// requests.
		Toast.makeText(activity, R.string.failure, Toast.LENGTH_SHORT).show();
	}
}
