/*
 * Handles the end of a BuyEarlyTask for MallHomeFragment. On result code 1000 with a non-empty
 * UserSession.buyEarlyList, it fills the early-buy block from the first entry. When that entry has
 * a positive time, it also starts a single countdown thread. Result code 1001, an empty list or a
 * failure clear fragment.buyEarlyRequested instead.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.Toast;

import com.mx.store45142.R;

import callback.TaskCallback;
import session.UserSession;
import task.BuyEarlyTask;

class StoreDetailCallback implements TaskCallback {
	final MallHomeFragment fragment;
    private final BuyEarlyTask task;

	StoreDetailCallback(MallHomeFragment fragment, BuyEarlyTask task) {
		this.fragment = fragment;
        this.task = task;
	}

    @Override
    public void onSuccess() {
        // Result codes other than 1000 and 1001 leave both the views and buyEarlyRequested
        // unchanged.
        if (task.resultCode == 1000) {
            if (UserSession.buyEarlyList != null && UserSession.buyEarlyList.size() != 0) {
                fragment.startEarlyLayout.setVisibility(View.VISIBLE);
                // Each field is set only when its key is present, so a missing key keeps whatever
                // the view showed before.
                if (UserSession.buyEarlyList.get(0).get("picture") != null) {
                    fragment.loadImage(
                        UserSession.buyEarlyList.get(0).get("picture").toString(),
                        fragment.startEarlyLog, null);
                }
                if (UserSession.buyEarlyList.get(0).get("name") != null) {
                    fragment.startEarlyDescribe.setText(UserSession.buyEarlyList.get(0).get("name").toString());
                }
                if (UserSession.buyEarlyList.get(0).get("price") != null) {
                    fragment.startEarlyOriginalPrice.setText("\uffe5"
                        + UserSession.buyEarlyList.get(0).get("price").toString());
                    // 添加原价中画线
                    fragment.startEarlyOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                if (UserSession.buyEarlyList.get(0).get("dprice") != null) {
                    fragment.startEarlyDiscountPrice.setText("\uffe5"
                        + UserSession.buyEarlyList.get(0).get("dprice").toString());
                }
                // The positive check parses the raw value, so text that is not a number throws
                // NumberFormatException here, before the dot is cut below.
                if (UserSession.buyEarlyList.get(0).get("time") != null
                        && !UserSession.buyEarlyList.get(0).get("time").equals("")
                        && Float.parseFloat(UserSession.buyEarlyList.get(0).get("time").toString()) > 0) {

                    // The text is cut at a dot when it has one. For example, "3600.0" becomes
                    // "3600", then 3600000 ms, and lastRefreshTime becomes 3600 seconds.
                    String timeText = UserSession.buyEarlyList.get(0).get("time").toString().replace(" ", "");
                    int dotIndex = timeText.indexOf(".");
                    timeText = dotIndex < 0 ? timeText : timeText.substring(0, dotIndex);
                    long timeLong = Long.parseLong(timeText) * 1000;
                    fragment.lastRefreshTime = (timeLong / 1000);

                    // Only one countdown thread is started per fragment. A later success updates
                    // lastRefreshTime but does not start another thread.
                    if (fragment.bannerThread == null) {
                        fragment.bannerThread = new Thread(new CountdownTask(this));
                        fragment.bannerThread.start();// 线程启动
                    }

                } else {
                    // Without a positive time, all four countdown fields show zero.
                    fragment.startEarlyDay.setText("0");
                    fragment.startEarlyHour.setText("0");
                    fragment.startEarlyMinute.setText("0");
                    fragment.startEarlySecond.setText("0");
                }
            } else {
                // A null or empty list clears the request flag and leaves the block as it was.
                fragment.buyEarlyRequested = false;
            }

        } else if (task.resultCode == 1001) {
            fragment.buyEarlyRequested = false;
        }
    }

    @Override
    public void onFailure() {
        // Same flag reset as code 1001, with a failure toast added.
        Toast.makeText(fragment.context, R.string.failure, Toast.LENGTH_SHORT).show();
        fragment.buyEarlyRequested = false;
    }
}
