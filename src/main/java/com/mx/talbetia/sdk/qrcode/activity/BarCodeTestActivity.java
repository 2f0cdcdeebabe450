package com.mx.talbetia.sdk.qrcode.activity;

import com.mx.talbetia.lord.ui.activity.BaseActivity;

/** A screen that this part of the app only opens. */
public class BarCodeTestActivity extends BaseActivity {
}
