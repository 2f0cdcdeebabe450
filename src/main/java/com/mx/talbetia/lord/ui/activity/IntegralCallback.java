/*
 * Shows the user's points in MyCenterFragment once the IntegralTask finishes. On status 1000 with
 * a non-empty result map, it stores the "qmjifen" value in UserSession.integral and shows it after
 * the integral_sum label. A failed task shows a short failure toast instead.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store45142.R;

import callback.TaskCallback;
import session.UserSession;
import task.IntegralTask;

class IntegralCallback implements TaskCallback {
    final MyCenterFragment owner;
    private final IntegralTask task;

    IntegralCallback(MyCenterFragment fragment, IntegralTask task) {
        owner = fragment;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        if(task.statusCode == 1000) {
            if(task.resultMap != null && task.resultMap.toString().length() != 0) {
                // When "qmjifen" is missing or empty, the text still appears, with whatever
                // UserSession.integral held before.
                if(task.resultMap.get("qmjifen") != null && task.resultMap.get("qmjifen").toString().length() != 0)
                    UserSession.integral = task.resultMap.get("qmjifen").toString();
                owner.qmjfText.setVisibility(View.VISIBLE);
                owner.qmjfText.setText(owner.getResources().getString(R.string.integral_sum) + UserSession.integral);
            }
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(owner.context, owner.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
