package com.mx.talbetia.lord.ui.activity;

import callback.TaskCallback;
import request.UserInfoTask;

/**
 * Fills the order-count badges from an UserInfoTask result. Status 1000 is the only one that
 * updates the view.
 */
class UserInfoCallback implements TaskCallback {
    final MyCenterFragment owner;
    private final UserInfoTask task;
    /** A count as text: digits, maybe a fraction, maybe an exponent ("3", "3.0", "1.0E7"). */
    private static final String COUNT = "\\d+(\\.\\d+)?(E\\d+)?";

    UserInfoCallback(MyCenterFragment fragment, UserInfoTask task) {
        owner = fragment;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        if(task.statusCode == 1000) {
            owner.userInfo = task.resultMap;
            if(owner.userInfo != null && owner.userInfo.size() != 0) {
                // Counts may arrive as decimal text, and the int cast truncates, so "3.0" or "3.7"
                // shows as 3. A missing or non-numeric count leaves its badge as it was.
                if(owner.userInfo.get("unpay") != null && owner.userInfo.get("unpay").toString().length() != 0 && !owner.userInfo.get("unpay").toString().equals("") && owner.userInfo.get("unpay").toString().matches(COUNT)) {
                    String unpaid = owner.userInfo.get("unpay").toString();
                    owner.noPayCount.setText(String.valueOf((int)Float.parseFloat(unpaid)));
                }
                if(owner.userInfo.get("wait") != null && owner.userInfo.get("wait").toString().length() != 0 && !owner.userInfo.get("wait").toString().equals("") && owner.userInfo.get("wait").toString().matches(COUNT)) {
                    String waiting = owner.userInfo.get("wait").toString();
                    owner.noDeliveryCount.setText(String.valueOf((int)Float.parseFloat(waiting)));
                }
                if(owner.userInfo.get("road") != null && owner.userInfo.get("road").toString().length() != 0 && !owner.userInfo.get("road").toString().equals("") && owner.userInfo.get("road").toString().matches(COUNT)) {
                    String onRoad = owner.userInfo.get("road").toString();
                    owner.noGoodsCount.setText(String.valueOf((int)Float.parseFloat(onRoad)));
                }
                // On a successful response these two counts are always reset to "0" rather than
                // read from the result.
                owner.noEvaluationCount.setText("0");
                owner.noRefundCount.setText("0");
            }
        } else if(task.statusCode == 1001) {
            // Clearing requested lets UserInfoHandler send the request again on its next pass.
            owner.requested = false;
        }
    }

    @Override
    public void onFailure() {
        owner.requested = false;
    }
}
