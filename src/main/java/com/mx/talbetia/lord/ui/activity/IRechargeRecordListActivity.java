package com.mx.talbetia.lord.ui.activity;

/** An empty screen: its manifest label is all it shows. */
public class IRechargeRecordListActivity extends BaseActivity {
}
