package com.mx.talbetia.sdk.qrcode.activity;

import com.mx.talbetia.lord.ui.activity.BaseActivity;

/** An empty screen: its manifest label is all it shows. */
public class BarCodeTestActivity extends BaseActivity {
}
