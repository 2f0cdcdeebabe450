/*
 * Applies the result of the top-level category request to CategoryFragment. On success, it
 * replaces the fragment's categories and adapter with the task's list, even when that list is
 * null. With code 1000 and a non-empty list, it then requests the first category's details and
 * enables item clicks. An empty list or code 1001 clears categoriesRequested instead. On failure,
 * it shows a toast, clears the flag and displays whatever list is held.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store45142.R;

import adapters.CategoryListAdapter;
import callback.TaskCallback;
import tasks.MallTypeTask;

class CategoryListCallback implements TaskCallback {
    private final MallTypeTask task;
    final CategoryFragment fragment;

    /**
     * Create a new callback instance.
     */
    CategoryListCallback(CategoryFragment fragment, MallTypeTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // Stuff that updates the UI
        fragment.categories = task.resultList;
        // A new adapter is built because categories now refers to the list from this result.
        fragment.categoryAdapter = new CategoryListAdapter(fragment.context, fragment.categories);
        fragment.categoryList.setAdapter(fragment.categoryAdapter);

        if (task.resultCode == 1000) {
            if (fragment.categories == null || fragment.categories.size() == 0) {
                fragment.categoriesRequested = false;
            } else {
                // The first entry's id picks which details load at start; for example, entries [A,
                // B] load A's details.
                fragment.refreshDetails(true, fragment.categories.get(0).get("id").toString());
                fragment.categoryList.setOnItemClickListener(new CategoryClickListener(fragment));

            }

        } else if (task.resultCode == 1001) {
            fragment.categoriesRequested = false;
        }
    }

    @Override
    public void onFailure() {
    // Actions to take if the task failed
        Toast.makeText(fragment.context, R.string.failure, Toast.LENGTH_SHORT).show();
        fragment.categoriesRequested = false;

        // Without an adapter, a new one is built on the held list, which is null if no request has
        // succeeded yet; otherwise the existing adapter is told to redraw.
        if (fragment.categoryAdapter == null) {
            fragment.categoryAdapter = new CategoryListAdapter(fragment.context, fragment.categories);
            fragment.categoryList.setAdapter(fragment.categoryAdapter);
        } else {
            fragment.categoryAdapter.notifyDataSetChanged();
        }
    }

}
