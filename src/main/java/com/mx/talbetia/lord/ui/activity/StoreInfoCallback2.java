/*
 * Applies the result of a store-info LoadTask to its StoreInfoFragment. When the task status is
 * 1000 and the result map is non-empty, the map replaces fragment.storeInfo, bindStoreInfo fills
 * the header, and the info, address, phone and app_name values fill the detail texts. Any other
 * status leaves the views as they were. A failed task only shows the failure toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.widget.Toast;

import com.mx.store45142.R;

import callback.TaskCallback;
import task.LoadTask;

class StoreInfoCallback2 implements TaskCallback {
	final StoreInfoFragment fragment;
	private final LoadTask task;
	private final Context context;

	StoreInfoCallback2(StoreInfoFragment storeInfoFragment, LoadTask storeInfoTask,
			Context context) {
		fragment = storeInfoFragment;
		task = storeInfoTask;
		this.context = context;
	}

	@Override
	public void onSuccess() {
		if(task.status == 1000){
			if(null != task.result && task.result.size() != 0){
				// Kept on the fragment so a later onCreateView rebinds from it instead of
				// requesting again, and so the QR code action can read app_name and pic.
				fragment.storeInfo = task.result;
				fragment.bindStoreInfo(fragment.headerLogo, fragment.storeName, fragment.fansText, fragment.allBabyText, fragment.newText, fragment.discountText, fragment.broadcastText, fragment.collectButton, fragment.storeInfo);
				if(fragment.storeInfo != null && fragment.storeInfo.size() !=0 && fragment.storeInfo.get("info")!=null && !fragment.storeInfo.get("info").equals("")){
					fragment.introduceText.setText(fragment.storeInfo.get("info").toString());
				}
				if(fragment.storeInfo != null && fragment.storeInfo.size() !=0 && fragment.storeInfo.get("address")!=null && !fragment.storeInfo.get("address").equals("")){
					// This text is what the address dialog later shows and passes on to map
					// navigation.
					fragment.addressText.setText(fragment.storeInfo.get("address").toString());
				}
				if(fragment.storeInfo != null && fragment.storeInfo.size() !=0 && fragment.storeInfo.get("phone")!=null && !fragment.storeInfo.get("phone").equals("")){
					fragment.phoneText.setText(fragment.storeInfo.get("phone").toString());
				}
				
				if(fragment.storeInfo != null && fragment.storeInfo.size() !=0 && fragment.storeInfo.get("app_name")!=null && !fragment.storeInfo.get("app_name").equals("")){
					fragment.shopkeeperText.setText(fragment.storeInfo.get("app_name").toString());
				}
			}
		}else {
			int status = task.status;
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(context, fragment.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
