package com.mx.talbetia.lord.ui.activity;

/** A screen that this part of the app only opens. */
public class MessageBoxActivity extends BaseActivity {
}
