/*
 * Applies one search results page to CommonGoodsListActivity. It mirrors GoodsResultCallback but
 * fills searchAdapter, a CategoryAdapter tagged "SearchActivity", over the shared
 * UserSession.goodsList. Each outcome first resets isLoading and hides the spinner. Code 1000
 * builds the adapter once and later only notifies it, relying on the shared list having gained the
 * new rows. Code 1001 ends paging with a toast and the no-more footer. The empty view shows only
 * while the shared list is null.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store45142.R;

import adapters.CategoryAdapter;
import callback.TaskCallback;
import session.UserSession;
import requests.GoodsListTask;

class SearchResultCallback implements TaskCallback {
    private final GoodsListTask task;
    final CommonGoodsListActivity activity;


    SearchResultCallback(CommonGoodsListActivity activity, GoodsListTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        activity.isLoading = false;
        activity.loadingView.setVisibility(View.GONE);
        // 1000: data loaded, 1001: no more data
        if (task.resultCode == 1000) {
            // The adapter is created only on the first page, since it keeps reading the same
            // shared list afterwards.
            if (activity.searchAdapter == null) {
                activity.searchAdapter = new CategoryAdapter(activity, UserSession.goodsList, "SearchActivity");
                activity.goodsListView.setAdapter(activity.searchAdapter);
            } else {
                activity.searchAdapter.notifyDataSetChanged();
                // Moves the list 90 pixels over 500 ms so rows past the previous end come into
                // view.
                activity.goodsListView.smoothScrollBy(90, 500);

            }

        } else if (task.resultCode == 1001) {
            // Clearing hasMore tells the activity not to request another page.
            activity.hasMore = false;
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.no_more_data),
                    Toast.LENGTH_SHORT).show();
            
            // Only a list that was never loaded counts as empty; earlier results stay shown.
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
        
        // A failure keeps any earlier pages on screen and marks the list empty only when nothing
        // was ever loaded.
        if (UserSession.goodsList == null) {
            activity.emptyView.setVisibility(View.VISIBLE);
        }
        
    }
}
