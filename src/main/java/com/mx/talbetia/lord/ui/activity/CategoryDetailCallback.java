/*
 * Applies the result of a second-level category request to CategoryFragment by writing straight
 * into its package-private fields. With code 1000 and a non-empty result, it puts the "son" list
 * behind a fresh detail adapter, loads the "ad_img" billboard and rebinds the billboard click. An
 * empty result, code 1001 or a failure clears detailsRequested, and a failure also shows a toast;
 * any other code changes nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.ImageView;
import android.widget.Toast;

import com.mx.store45142.R;

import java.util.ArrayList;

import adapters.CategoryDetailAdapter;
import callback.TaskCallback;
import data.DataMap;
import tasks.CategoryDetailTask;

class CategoryDetailCallback implements TaskCallback {
    private final CategoryDetailTask task;
    final CategoryFragment fragment;


    /**
     * Create a new callback instance.
     */
    CategoryDetailCallback(CategoryFragment fragment, CategoryDetailTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // Stuff that updates the UI
        if (task.resultCode == 1000) {
            if (task.resultMap == null || task.resultMap.size() == 0) {
                // An empty result leaves the current detail adapter and billboard as they were.
                fragment.detailsRequested = false;
            } else {
                fragment.details = (ArrayList<DataMap<String, Object>>) task.resultMap.get("son");

                if (fragment.detailAdapter != null) {
                    fragment.detailAdapter = null;
                }
                // A new adapter is needed because details now refers to the list from this result,
                // not the one the old adapter held.
                fragment.detailAdapter = new CategoryDetailAdapter(fragment.context, fragment.details, fragment);
                fragment.detailList.setAdapter(fragment.detailAdapter);

                if (task.resultMap.get("ad_img") != null) {
                    CategoryFragment.loadImage(fragment, task.resultMap.get("ad_img").toString(), fragment.billboardImage, ImageView.ScaleType.FIT_XY);
                }

                // The listener is rebound on each successful load so that it carries this task and
                // its result.
                fragment.billboardImage.setOnClickListener(new BillboardClickListener(this, task));

            }

        } else if (task.resultCode == 1001) {
            fragment.detailsRequested = false;
        }
    }

    @Override
    public void onFailure() {
        // Stuff that updates the UI
        Toast.makeText(fragment.context, R.string.failure, Toast.LENGTH_SHORT).show();
        fragment.detailsRequested = false;
    }
}
