/*
 * Applies an answer for MyCenterFragment. The "paytype" entry decides whether the recharge button
 * shows, and a non-negative "total" is formatted into the gold text with the fragment's
 * moneyFormat. Nothing changes unless the status is 1000 and a result map is present, and a
 * failure is ignored.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import callback.TaskCallback;
import request.AsyncRequestTask;

class PayTypeCallback implements TaskCallback {
    final MyCenterFragment owner;
    private final AsyncRequestTask task;

    PayTypeCallback(MyCenterFragment fragment, AsyncRequestTask task) {
        owner = fragment;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        if(task.statusCode == 1000 && task.resultMap != null && !task.resultMap.equals("")) {
            if(task.resultMap.get("paytype") != null && !task.resultMap.get("paytype").equals("")) {
                owner.payType = task.resultMap.get("paytype").toString();
                // A payType of "1" or empty hides the recharge button, which keeps its space.
                // Any other value shows it.
                if(owner.payType == null || owner.payType.equals("") || owner.payType.length() == 0 || owner.payType.equals("1"))
                    owner.rechargeButton.setVisibility(View.INVISIBLE);
                else
                    owner.rechargeButton.setVisibility(View.VISIBLE);
            }
            // total is parsed once to test it and again to show it. A value such as "-2" leaves
            // the old text in place, and text that is not a number makes Float.parseFloat throw
            // NumberFormatException.
            if(task.resultMap.get("total") != null && !task.resultMap.get("total").equals("") && Float.parseFloat(task.resultMap.get("total").toString()) >= 0.0F) {
                float total = Float.parseFloat(task.resultMap.get("total").toString());
                owner.theGold.setText(owner.moneyFormat.format(total));
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
