/*
 * Applies one goods page load to CommonGoodsListActivity. Every outcome first ends the loading
 * state and hides the spinner. Code 1000 creates a GoodsAdapter over the shared
 * UserSession.goodsList on the first load; after that it only notifies the adapter and nudges the
 * list, relying on new rows being in that same list. Code 1001 stops further paging and shows the
 * no-more footer. The empty view appears only while UserSession.goodsList is still null.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store45142.R;

import adapters.GoodsAdapter;
import callback.TaskCallback;
import session.UserSession;
import requests.GoodsListTask;

class GoodsResultCallback implements TaskCallback {
    private final GoodsListTask task;
    final CommonGoodsListActivity activity;


    GoodsResultCallback(CommonGoodsListActivity activity, GoodsListTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // isLoading and the spinner are reset on every outcome, here and in onFailure, so another
        // load can start afterwards.
        activity.isLoading = false;
        activity.loadingView.setVisibility(View.GONE);
        // 1000: data loaded, 1001: no more data
        if (task.resultCode == 1000) {
            if ( activity.goodsAdapter == null) {
                activity.goodsAdapter = new GoodsAdapter(activity, UserSession.goodsList);
                activity.goodsListView.setAdapter( activity.goodsAdapter);
            } else {
                activity.goodsAdapter.notifyDataSetChanged();
                // Scrolls 90 pixels over 500 ms so rows below the previous end come into view.
                activity.goodsListView.smoothScrollBy(90, 500);

            }
        } else if (task.resultCode == 1001) {
            // With hasMore false, the activity is told no further page exists.
            activity.hasMore = false;
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.no_more_data),
                    Toast.LENGTH_SHORT).show();
            // A null shared list here means no page was ever loaded, so the empty view shows along
            // with the footer.
            if (UserSession.goodsList == null) {
                activity.emptyView.setVisibility(View.VISIBLE);
            }

            activity.noMoreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure() {
        activity.isLoading = false;
        activity.loadingView.setVisibility(View.GONE);
        Toast.makeText(activity, activity.getResources().getString(R.string.failure),
                Toast.LENGTH_SHORT).show();

        // A failure after earlier pages keeps showing them; only a list that was never loaded gets
        // the empty view.
        if (UserSession.goodsList == null) {
            activity.emptyView.setVisibility(View.VISIBLE);
        }

    }
}
