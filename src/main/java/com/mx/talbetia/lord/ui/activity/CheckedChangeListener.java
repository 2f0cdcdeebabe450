/*
 * Maps the checked pay-type radio to the code kept in the owner's payType: button 0 gives "3",
 * button 1 "1", button 2 "2". Any other id leaves payType as it was.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.RadioGroup;

import com.mx.store45142.R;

/** The pay-type radios: gold ("3"), Alipay ("1"), WeChat ("2"). */
class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	final MyPBCheckOrderActivity owner;

	CheckedChangeListener(MyPBCheckOrderActivity activity) {
		owner = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.radioGroupButton0) {
			owner.payType = "3";
		} else if (checkedId == R.id.radioGroupButton1) {
			owner.payType = "1";
		} else if (checkedId == R.id.radioGroupButton2) {
			owner.payType = "2";
		}
	}
}
