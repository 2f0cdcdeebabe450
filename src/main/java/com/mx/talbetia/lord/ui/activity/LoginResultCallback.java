/*
 * Applies a chosen area: when the result map has a non-empty "name" and "uid", it shows the name,
 * saves it in UserSession.areaName, stores the uid in both AppConfig.mid and Constant.CURRENT_MID,
 * closes the area popup and reports tab 2. A null, empty or incomplete map changes nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import android.util.Log;

import callback.ResultCallback;
import config.AppConfig;
import constants.Constant;
import session.UserSession;
import data.DataMap;

class LoginResultCallback implements ResultCallback {
	final MallHomeFragment.QuickEntryClickListener panel;

	LoginResultCallback(MallHomeFragment.QuickEntryClickListener panel) {
		this.panel = panel;
	}

    @Override
    public void onResult(DataMap<String, Object> result) {
        if (result != null && result.size() != 0
                && result.get("name") != null
                && !result.get("name").equals("")
                && result.get("uid") != null && !result.get("uid").equals("")) {
            panel.outer.areaText.setText(result.get("name").toString());

            // The uid is parsed as a float and cut to an int, so "12.0" is stored as "12". A uid
            // that is not a number throws NumberFormatException here, after the area text has
            // already been set.
            int intMid = (int) Float.parseFloat(result.get("uid").toString());
            AppConfig.mid = String.valueOf(intMid);
            Constant.CURRENT_MID = String.valueOf(intMid);

            UserSession.areaName = result.get("name").toString();

            panel.outer.areaPopup.dismiss();
            panel.outer.tabListener.onTabSelected(2);

            Log.i("resultString", "AppConfig.mid--" + AppConfig.mid + "--" + UserSession.areaName);
        }
    }
}
